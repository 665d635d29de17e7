package yo.lib.mp.gl.landscape.core;

import landscape.LandscapeContext;
import rs.lib.mp.event.Signal;
import rs.lib.mp.task.Task;
import scene.LandscapeContextDelta;
import yo.lib.mp.model.landscape.LandscapeInfo;

/**
 * A scene shown by a LandscapeHost. A landscape is made by the LandscapeLoader for a landscape id
 * and gets its context and info in init(); its content loads through getContentTask(): first the
 * optional preload task of doCreatePreloadTask(), then doInit(), which builds the view
 * (setView) and its parts. The view joins the host once the content has loaded.
 *
 * Play and context changes reach every attached part of the view. Messages a part sends with
 * post(..) (a LandscapeRequest) are dispatched by onMessage on the landscape's thread.
 */
public class Landscape {
    public final Signal<Object> onMessage = new Signal<>();

    private LandscapeContext context;
    private LandscapeInfo info;
    private String id;
    private LandscapeView view;
    private boolean play;
    private boolean disposed;
    private final LandscapeContentTask contentTask = new LandscapeContentTask(this);

    private final rs.lib.mp.event.EventListener<LandscapeContextDelta> onContextChange = delta -> {
        if (view != null) {
            view.parts.landscapeContextChange(delta);
        }
    };

    /**
     * Gives the landscape its context and info; called once, before the content loads.
     */
    public void init(LandscapeContext context, String id, LandscapeInfo info) {
        this.context = context;
        this.id = id;
        this.info = info;
        context.onChange.add(onContextChange);
    }

    public LandscapeContext getContext() {
        return context;
    }

    public LandscapeInfo getInfo() {
        return info;
    }

    public String getId() {
        return id;
    }

    public LandscapeView getView() {
        return view;
    }

    /**
     * The view that doInit builds; its parts attach when the content has loaded.
     */
    public void setView(LandscapeView view) {
        this.view = view;
    }

    public LandscapeContentTask getContentTask() {
        return contentTask;
    }

    /**
     * With load true, starts the content load, or starts again a load that stopped at an error;
     * updatePanel false restarts without telling the start listeners. With load false, cancels a
     * load that is under way.
     */
    public void setLoading(boolean load, boolean updatePanel) {
        if (load) {
            contentTask.load(updatePanel);
        } else if (isLoadStarted()) {
            contentTask.cancelLoad();
        }
    }

    public boolean isLoadStarted() {
        return contentTask.isRunning();
    }

    /**
     * Throws the content away and loads it again (after the info changed).
     */
    public void reload() {
        if (contentTask.isRunning()) {
            contentTask.cancelLoad();
        }
        if (view != null) {
            view.dispose();
            view = null;
        }
        contentTask.load(true);
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        if (this.play == play) {
            return;
        }
        this.play = play;
        // Before the content is built there is nothing to play; doInit reads isPlay().
        if (view != null) {
            view.parts.setPlay(play);
            doPlayChange(play);
        }
    }

    /**
     * Sends a message from a part (e.g. a LandscapeRequest) to the listeners of onMessage.
     */
    public void post(Object message) {
        context.getThreadController().post(() -> {
            if (!disposed) {
                onMessage.dispatch(message);
            }
        });
    }

    /** Brings the landscape to its context's moment again (after the moment went live). */
    public void refreshLandscape() {
        context.update();
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        if (contentTask.isRunning()) {
            contentTask.cancelLoad();
        }
        if (context != null) {
            context.onChange.remove(onContextChange);
        }
        if (view != null) {
            view.dispose();
        }
        doDispose();
    }

    /**
     * Builds the view and its parts; the base landscape has a view with no parts.
     */
    protected void doInit() {
        setView(new LandscapeView(this));
    }

    /**
     * A task that must finish before doInit (content files); null when there is none.
     */
    protected Task doCreatePreloadTask() {
        return null;
    }

    protected void doDispose() {
    }

    protected void doPlayChange(boolean play) {
    }

    /**
     * Sets the scene up for a shot; the base landscape only runs the callback.
     */
    public void prepareShot(String shotId, Runnable callback) {
        callback.run();
    }

    public void resetForTrack(String trackId) {
    }

    /** Called by the content task: builds the content once the preload has finished. */
    void buildContent() {
        doInit();
        if (view == null) {
            throw new IllegalStateException("doInit() must set the view, id=" + id);
        }
        view.parts.setPlay(play);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + id + ")";
    }
}
