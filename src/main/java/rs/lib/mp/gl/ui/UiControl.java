package rs.lib.mp.gl.ui;

import rs.lib.mp.event.Signal;

/**
 * Stand-in for the GL UI control that tells of its size and visibility (see
 * rs.lib.mp.pixi.DisplayObject): onResize fires when its size changes, onVisibleChange when it is
 * shown or hidden. setSizeInternal is the size a layout gives the control itself. An alpha target
 * is reached at once, as no frames are drawn to fade through. Focus is kept as a flag; the stage
 * gives keys to the focused button (see yo.lib.mp.gl.core.GlStage).
 */
public class UiControl extends Control {
    public final Signal<Object> onResize = new Signal<>();
    public final Signal<Object> onVisibleChange = new Signal<>();
    private boolean sizingInternal;
    private boolean focusable;
    private boolean focused;

    @Override
    protected void onChanged() {
        if (!sizingInternal) {
            invalidate();
        }
        onResize.dispatch(null);
    }

    /**
     * Sets the size without invalidating this control's layout, unless invalidate is true.
     */
    public void setSizeInternal(float width, float height, boolean invalidate) {
        sizingInternal = true;
        try {
            setWidth(width);
            setHeight(height);
        } finally {
            sizingInternal = false;
        }
        if (invalidate) {
            invalidate();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (isVisible() == visible) {
            return;
        }
        super.setVisible(visible);
        onVisibleChange.dispatch(null);
    }

    public void setTargetAlpha(float alpha) {
        setAlpha(alpha);
    }

    public boolean isFocusable() {
        return focusable;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }
}
