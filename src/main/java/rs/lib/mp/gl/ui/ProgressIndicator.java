/*
 * Horizontal progress bar drawn as a background rectangle with an inset fill rectangle on top of
 * it. setProgress clamps the value to 0..100 and invalidates the control. doLayout then sizes the
 * background to the whole control and the fill to the progress fraction, minus a gap on every
 * side. Color and alpha setters change only appearance, so they skip invalidation; setGap changes
 * geometry and invalidates.
 */
package rs.lib.mp.gl.ui;

import logging.Log2;
import rs.lib.mp.pixi.ColorRect;

public final class ProgressIndicator extends Control {
    private final ColorRect background;
    private final ColorRect fillBar;
    /**
     * Inset in pixels between the background's edges and the fill bar, applied on all four sides.
     */
    private float gap = 2.0f;
    /**
     * Progress as a percentage, always kept within 0..100 by setProgress.
     */
    private float percent;

    public ProgressIndicator() {
        ColorRect backgroundRect = new ColorRect();
        backgroundRect.setColor(16777215);
        backgroundRect.setSize(4.0f, 4.0f);
        this.background = backgroundRect;
        // The background is added first so the fill rectangle, added after it, draws on top.
        addChild(backgroundRect);
        ColorRect fillRect = new ColorRect();
        fillRect.setColor(3796484);
        fillRect.setSize(4.0f, 4.0f);
        this.fillBar = fillRect;
        addChild(fillRect);
        // Default size is 200 by 4, so with the default gap of 2 the fill height is 4 - 2*2 = 0.
        setSize(200.0f, 4.0f);
    }

    @Override
    protected void doLayout() {
        float fraction = this.percent / 100.0f;
        this.background.setWidth(getWidth());
        this.background.setHeight(getHeight());
        this.fillBar.setX(this.gap);
        this.fillBar.setY(this.gap);
        ColorRect bar = this.fillBar;
        // The fill width is a fraction of the full width, and then both gaps are taken off. With
        // width 200, percent 50 and gap 2, that gives 100 - 4 = 96.
        float width = getWidth() * fraction;
        float gap = this.gap;
        // The clamp to zero covers small fractions; at 0 percent the width would be 0 - 4, so it
        // becomes 0.
        bar.setWidth(Math.max(0.0f, width - (2 * gap)));
        this.fillBar.setHeight(getHeight() - (2 * gap));
    }

    public final void setBackgroundAlpha(float alpha) {
        // Each appearance setter returns early when the value is unchanged.
        if (this.background.getAlpha() == alpha) {
            return;
        }
        this.background.setAlpha(alpha);
    }

    public final void setBackgroundColor(int color) {
        if (this.background.getColor() == color) {
            return;
        }
        this.background.setColor(color);
    }

    public final void setFillAlpha(float alpha) {
        if (this.fillBar.getAlpha() == alpha) {
            return;
        }
        this.fillBar.setAlpha(alpha);
    }

    public final void setFillColor(int color) {
        if (this.fillBar.getColor() == color) {
            return;
        }
        this.fillBar.setColor(color);
    }

    public final void setGap(float gap) {
        if (this.gap == gap) {
            return;
        }
        this.gap = gap;
        // The gap shifts the fill's position and shrinks its size, so a relayout is needed.
        invalidate();
    }

    public final void setProgress(float percent) {
        // A NaN value is logged and ignored, so the previous progress stays.
        if (Float.isNaN(percent)) {
            Log2.i("SimpleProgressIndicator.set-progress(), percent is Float.NaN");
            return;
        }
        // Out-of-range values are clamped, so -5 becomes 0 and 150 becomes 100.
        if (percent < 0.0f) {
            percent = 0.0f;
        }
        if (percent > 100.0f) {
            percent = 100.0f;
        }
        this.percent = percent;
        invalidate();
    }
}
