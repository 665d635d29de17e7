/*
 * The constructor builds both children in code, so the view needs no layout file. setText and
 * getText pass straight through to the text view. cancelable is false until it is set, and it
 * decides whether a click on the view signals onCancel.
 */
package yo.lib.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import rs.lib.mp.event.Signal;

/**
 * A "please wait" overlay: a spinning progress bar (id progress_bar) above a text (progress_text). When cancelable, a tap on it
 * tells onCancel.
 */
public class ProgressView extends LinearLayout {
    public final Signal<Object> onCancel = new Signal<>();
    private final TextView text;
    private boolean cancelable;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ProgressBar bar = new ProgressBar(context);
        bar.setId(yo.app.R.id.progress_bar);
        addView(bar);
        text = new TextView(context);
        text.setId(yo.app.R.id.progress_text);
        text.setGravity(Gravity.CENTER);
        addView(text);
        // Setting a click listener makes the view clickable, so it takes taps even when it is not
        // cancelable and keeps them from the views beneath it. Only a cancelable view dispatches,
        // and it sends null as the value.
        setOnClickListener(v -> {
            if (cancelable) onCancel.dispatch(null);
        });
    }

    public void setText(CharSequence s) {
        text.setText(s);
    }

    public CharSequence getText() {
        return text.getText();
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
