package rs.lib.mp.pixi;

import rs.lib.mp.event.Signal;
import rs.lib.mp.gl.ui.Control;
import rs.lib.mp.gl.ui.UiManager;
import rs.lib.mp.thread.ThreadController;

/**
 * Stand-in for the GL renderer's stage (see DisplayObject): the root of the display tree, on
 * itself, sized like the surface (onResize tells of a new size). Its renderer calls validate() on
 * every frame, which lays out the controls that asked for it (parents before children); nothing is
 * drawn.
 */
public class Stage extends Container implements Sizable {
    /**
     * Makes the stage for a renderer.
     */
    public interface Factory {
        Stage create(Renderer renderer);
    }

    public final Signal<Object> onResize = new Signal<>();
    /** Touches, drags and pinches the surface hands to the stage, in the order they came. */
    public final Signal<TouchEvent> onTouchEvent = new Signal<>();
    private final InteractionManager interactionManager = new InteractionManager();
    public final Signal<ScrollEvent> onScrollEvent = new Signal<>();
    public final Signal<ScaleEvent> onScaleEvent = new Signal<>();
    private final Renderer renderer;
    private final UiManager uiManager = new UiManager();
    private float width;
    private float height;

    public Stage(Renderer renderer) {
        this.renderer = renderer;
        setStage(this);
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public ThreadController getThreadController() {
        return renderer.getThreadController();
    }

    public UiManager getUiManager() {
        return uiManager;
    }

    /** 0 when the stage is portrait (as tall as wide or taller), 1 when it is landscape. */
    public int getOrientation() {
        return isPortraitOrientation() ? 0 : 1;
    }

    public boolean isPortraitOrientation() {
        return height >= width;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public void setWidth(float width) {
        setSize(width, height);
    }

    @Override
    public void setHeight(float height) {
        setSize(width, height);
    }

    @Override
    public void setSize(float width, float height) {
        if (this.width == width && this.height == height) {
            return;
        }
        this.width = width;
        this.height = height;
        onResize.dispatch(null);
    }

    /**
     * Lays out every visible control on the stage whose layout is invalid.
     */
    public void validate() {
        validateDeep(this);
    }

    private static void validateDeep(DisplayObject dob) {
        if (!dob.isVisible()) {
            return;
        }
        if (dob instanceof Control) {
            ((Control) dob).validate();
        }
        if (dob instanceof Container) {
            for (DisplayObject child : ((Container) dob).getChildren().toArray(new DisplayObject[0])) {
                validateDeep(child);
            }
        }
    }

    public InteractionManager getInteractionManager() {
        return interactionManager;
    }

    public void handleTouchEvent(TouchEvent event, long time) {
        interactionManager.getOnInteraction().dispatch(new rs.lib.mp.event.Event("touch"));
        onTouchEvent.dispatch(event);
    }

    public void handleScrollEvent(ScrollEvent event) {
        onScrollEvent.dispatch(event);
    }

    public void handleScaleEvent(ScaleEvent event) {
        onScaleEvent.dispatch(event);
    }
}
