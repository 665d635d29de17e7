/*
 * A text view that scales and fades with its own selected flag, built with 1.2f and a faded alpha
 * of 0.2. Its pivot sits on the left edge, so scaled text stays left-aligned.
 */
package yo.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import tvui.ScaleFocusAnimator;

public class LocationSearchResultTextView extends TextView {
    private boolean selected;
    private final ScaleFocusAnimator selectionAnimator;

    public LocationSearchResultTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.selectionAnimator = new ScaleFocusAnimator(this, 1.2f, 120);
        this.selectionAnimator.fadeEnabled = true;
        this.selectionAnimator.fadedAlpha = 0.2f;
        this.selectionAnimator.animateFocus(false, true);
    }


    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // The pivot is recomputed only when the bounds change. A measured height of 41 gives
            // pivotY 20, because the division is done on ints.
            setPivotX(0.0f);
            setPivotY((float) (getMeasuredHeight() / 2));
        }
    }


    public void setSelected(boolean selected) {
        // The animator runs only when the flag changes.
        if (this.selected != selected) {
            this.selected = selected;
            this.selectionAnimator.animateFocus(selected, false);
        }
    }
}
