package rs.lib.mp.ui;

import app.geometry.PathLayout;
import app.geometry.PathTransformer;
import geometry.Layout;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;
import rs.lib.mp.gl.ui.UiComponent;
import rs.lib.mp.pixi.DisplayObject;

/**
 * Stand-in for the GL layout container (see rs.lib.mp.pixi.DisplayObject): its layout places its
 * children and gives it its size. Adding or removing a child asks for a new layout, and so does
 * being shown again. layoutEvent fires after each layout done while the container shows;
 * onAfterLayout is the container's own signal for those who lay out its parts.
 */
public class LayoutContainer extends UiComponent {
    public final Signal<Object> layoutEvent = new Signal<>();
    private final Signal<Event> onAfterLayout = new Signal<>();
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

    public Signal<Event> getOnAfterLayout() {
        return onAfterLayout;
    }

    @Override
    public void setVisible(boolean visible) {
        boolean shown = visible && !isVisible();
        super.setVisible(visible);
        if (shown) {
            invalidate();
        }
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
        if (isVisible()) {
            layoutEvent.dispatch(null);
        }
    }
}
