package tvui;

import android.view.View;

/**
 * Shows the focus of a TV view by its scale: focused it grows to the given scale, unfocused it
 * returns to 1; with fadeEnabled an unfocused view also fades to fadedAlpha. animateFocus runs
 * the change over the given time, or sets it at once when immediate.
 */
public final class ScaleFocusAnimator {
    private final View view;
    private final float scale;
    private final int durationMs;
    public boolean fadeEnabled;
    public float fadedAlpha = 1f;

    public ScaleFocusAnimator(View view, float scale, int durationMs) {
        this.view = view;
        this.scale = scale;
        this.durationMs = durationMs;
    }

    public void animateFocus(boolean focused, boolean immediate) {
        float s = focused ? this.scale : 1f;
        float alpha = focused || !this.fadeEnabled ? 1f : this.fadedAlpha;
        this.view.animate().cancel();
        if (immediate) {
            this.view.setScaleX(s);
            this.view.setScaleY(s);
            this.view.setAlpha(alpha);
            return;
        }
        this.view.animate().scaleX(s).scaleY(s).alpha(alpha).setDuration(this.durationMs).start();
    }
}
