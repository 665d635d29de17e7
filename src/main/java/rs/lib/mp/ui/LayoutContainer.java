package rs.lib.mp.ui;

import app.geometry.PathLayout;
import app.geometry.PathTransformer;
import geometry.Layout;
import rs.lib.mp.gl.ui.UiComponent;
import rs.lib.mp.pixi.DisplayObject;

/**
 * Stand-in for the GL layout container (see rs.lib.mp.pixi.DisplayObject): its layout places its
 * children and gives it its size. Adding or removing a child asks for a new layout.
 */
public class LayoutContainer extends UiComponent {
    private final Layout layout;

    public LayoutContainer(Layout layout) {
        this.layout = layout;
    }

    /**
     * A container whose children the path transformer places (see app.geometry.PathLayout).
     */
    public LayoutContainer(PathTransformer transformer) {
        this(new PathLayout(transformer));
    }

    public Layout getLayout() {
        return layout;
    }

    @Override
    public void addChildAt(DisplayObject child, int index) {
        super.addChildAt(child, index);
        invalidate();
    }

    @Override
    public void removeChild(DisplayObject child) {
        super.removeChild(child);
        invalidate();
    }

    @Override
    protected void doLayout() {
        layout.apply(this);
    }
}
