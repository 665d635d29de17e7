package rs.lib.mp.gl.ui;

import rs.lib.mp.pixi.BaseDisplayObject;

/**
 * Stand-in for the GL UI control (see rs.lib.mp.pixi.DisplayObject): a sized container that lays
 * out its children in doLayout. A size change or invalidate() marks the layout invalid; validate()
 * runs doLayout once for it, and the stage validates every control on each frame.
 */
public class Control extends BaseDisplayObject {
    private boolean invalid = true;

    /**
     * A size change asks for a new layout.
     */
    @Override
    protected void onChanged() {
        invalidate();
    }

    public void invalidate() {
        invalid = true;
    }

    public void validate() {
        if (!invalid) {
            return;
        }
        invalid = false;
        doLayout();
    }

    /**
     * Lays the control out now.
     */
    public void apply() {
        invalidate();
        validate();
    }

    protected void doLayout() {
    }
}
