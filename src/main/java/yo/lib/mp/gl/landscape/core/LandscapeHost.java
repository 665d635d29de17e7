package yo.lib.mp.gl.landscape.core;

import landscape.LandscapeContext;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.event.Signal;
import rs.lib.mp.pixi.Container;

/**
 * The display object that shows one landscape at a time, sized by setBounds. It starts with a
 * blank landscape (no id, no info, a view with no parts), so getLandscape() is never null. setLandscape puts another
 * landscape in: the old one's view leaves and the old landscape is disposed, the new landscape's
 * content starts loading (its view joins once the content has loaded, at once if it already has),
 * then onLandscapeChange tells of the change. The host's play state passes to its landscape.
 */
public class LandscapeHost extends Container {
    public final Signal<Event> onLandscapeChange = new Signal<>();
    public final Signal<Event> onResize = new Signal<>();
    /** The landscape's gestures; screens listen to its double taps. */
    public final GestureController gestureController = new GestureController();

    /** Tells of a double tap on the landscape. */
    public static class GestureController {
        public final Signal<Event> onDoubleTap = new Signal<>();
    }

    private final LandscapeContext context;
    private Landscape landscape;
    private boolean play;
    private float width;
    private float height;

    private final EventListener<Event> onContentFinish = event -> {
        if (landscape.getContentTask().isSuccess()) {
            showView();
        }
    };

    public LandscapeHost(LandscapeContext context) {
        this.context = context;
        name = "landscapeHost";
        Landscape blank = new Landscape();
        blank.init(context, null, null);
        landscape = blank;
        blank.getContentTask().onFinishSignal.add(onContentFinish);
        blank.setLoading(true, true);
    }

    public LandscapeContext getContext() {
        return context;
    }

    public Landscape getLandscape() {
        return landscape;
    }

    /**
     * The view of the current landscape; null until its content has loaded.
     */
    public LandscapeView getLandscapeView() {
        return landscape.getView();
    }

    /** The root of the landscape display: the host itself. */
    public LandscapeHost getLandscapeRoot() {
        return this;
    }

    public LandscapeView getView() {
        return getLandscapeView();
    }

    public void setLandscape(Landscape value) {
        Landscape old = landscape;
        if (old == value) {
            return;
        }
        old.getContentTask().onFinishSignal.remove(onContentFinish);
        LandscapeView oldView = old.getView();
        if (oldView != null) {
            oldView.detach();
            removeChild(oldView.dob);
        }
        landscape = value;
        old.dispose();
        value.setPlay(play);
        LandscapeContentTask task = value.getContentTask();
        task.onFinishSignal.add(onContentFinish);
        if (task.isSuccess()) {
            showView();
        } else {
            value.setLoading(true, true);
        }
        onLandscapeChange.dispatch(new LandscapeChangeEvent(old, value));
    }

    private void showView() {
        LandscapeView view = landscape.getView();
        if (view.isAttached()) {
            return;
        }
        addChildAt(view.dob, 0);
        view.setViewportSize(width, height);
        view.attach();
    }

    public void setPlay(boolean play) {
        this.play = play;
        landscape.setPlay(play);
    }

    /**
     * Places the host and sizes the landscape viewport; onResize tells of a new size.
     */
    public void setBounds(float x, float y, float width, float height) {
        setX(x);
        setY(y);
        if (this.width == width && this.height == height) {
            return;
        }
        this.width = width;
        this.height = height;
        LandscapeView view = landscape.getView();
        if (view != null) {
            view.setViewportSize(width, height);
        }
        onResize.dispatch(new Event("resize"));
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
    protected void doDispose() {
        landscape.getContentTask().onFinishSignal.remove(onContentFinish);
        landscape.dispose();
        super.doDispose();
    }
}
