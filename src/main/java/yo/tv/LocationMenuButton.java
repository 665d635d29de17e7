/*
 * A focusable image button whose alpha and focus animation follow a hidden flag and the button's
 * focus state. updateAppearance recomputes both at construction, on each focus change and when the
 * flag flips. Moving left leaves the enclosing LocationMenuView for the navigation fragment's
 * default focus view.
 */
package yo.tv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import tvui.ScaleFocusAnimator;

import yo.app.R;

public class LocationMenuButton extends ImageButton {
    private final ScaleFocusAnimator focusAnimator;
    private boolean hidden;

    public LocationMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.hidden = false;
        this.focusAnimator = new ScaleFocusAnimator(this, 1.2f, 120);
        this.focusAnimator.animateFocus(false, true);
        updateAppearance();
    }


    /**
     * Hidden wins, giving alpha 0 whatever the focus. A visible button gets alpha 1 when focused
     * and 0.3 otherwise.
     */
    private void updateAppearance() {
        if (this.hidden) {
            animate().alpha(0.0f);
        } else if (isFocused()) {
            animate().alpha(1.0f);
            this.focusAnimator.animateFocus(true, false);
        } else {
            animate().alpha(0.3f);
            this.focusAnimator.animateFocus(false, false);
        }
    }


    private LocationMenuView getMenuView() {
        return (LocationMenuView) getParent();
    }


    public View focusSearch(int direction) {
        // 17 is View.FOCUS_LEFT. The delete button keeps the normal focus search, and getMenuView
        // requires the parent to be a LocationMenuView.
        if (direction != 17 || getId() == R.id.delete_button) {
            return super.focusSearch(direction);
        }
        return getMenuView().getNavigationFragment().getDefaultFocusView();
    }


    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateAppearance();
    }


    public void setHidden(boolean hidden) {
        // An unchanged value starts no new animation.
        if (this.hidden != hidden) {
            this.hidden = hidden;
            updateAppearance();
        }
    }
}
