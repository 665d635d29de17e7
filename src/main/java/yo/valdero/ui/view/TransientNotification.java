package yo.valdero.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The editor's hint box (a message over the photo). showStatic shows it as it is; showAnimated
 * shows it and lets it pulse once (a short alpha dip), so a new hint catches the eye.
 */
public class TransientNotification extends FrameLayout {
    public TransientNotification(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showStatic() {
        setAlpha(1f);
        setVisibility(View.VISIBLE);
    }

    public void showAnimated() {
        setVisibility(View.VISIBLE);
        setAlpha(0.6f);
        animate().alpha(1f).setDuration(300L).start();
    }
}
