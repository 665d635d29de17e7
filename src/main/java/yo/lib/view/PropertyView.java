/*
 * Builds a vertical row of two text views, the title at 16 sp above the summary; the setters
 * replace their texts, and getSummary hands out the summary view itself so callers can change more
 * than its text.
 */
package yo.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: a title over a summary, tapped as a whole.
 */
public class PropertyView extends LinearLayout {
    private final TextView title;
    private final TextView summary;

    public PropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        title = new TextView(context);
        title.setTextSize(16);
        summary = new TextView(context);
        // Adding order sets the layout: in a vertical LinearLayout the first child is drawn on
        // top, so swapping these lines puts the summary above the title.
        addView(title);
        addView(summary);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setSummary(CharSequence text) {
        summary.setText(text);
    }

    public TextView getSummary() {
        return summary;
    }
}
