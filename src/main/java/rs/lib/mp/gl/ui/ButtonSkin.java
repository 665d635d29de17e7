package rs.lib.mp.gl.ui;

import rs.lib.mp.pixi.ColorRect;

/**
 * Stand-in for the background skin of a GL button (see rs.lib.mp.pixi.DisplayObject): a rectangle
 * the button's size; its alpha is also set in percent (0..100). A highlight (drawing the eye to the
 * button) is kept as a flag.
 */
public class ButtonSkin extends ColorRect {
    private boolean highlighted;

    public void setAlpha(int percent) {
        setAlpha(percent / 100.0f);
    }

    public void startHighlight() {
        highlighted = true;
    }

    public void stopHighlight() {
        highlighted = false;
    }

    public void highlight() {
        startHighlight();
    }

    public void unhighlight() {
        stopHighlight();
    }

    public boolean isHighlighted() {
        return highlighted;
    }
}
