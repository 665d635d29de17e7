package rs.lib.mp.pixi;

import android.os.Looper;

import rs.lib.mp.thread.ControllerHost;
import rs.lib.mp.thread.ThreadController;
import time.Ticker;

/**
 * Stand-in for the GL renderer: no EGL thread runs under the Robolectric host, so the renderer's
 * thread is a thread controller on the main looper and its frames are the ticks of that
 * controller's ticker. start makes the stage and starts the frames;
 * on each frame, before the ticker's other listeners, the stage lays out its invalid controls.
 * Nothing is drawn.
 */
public class Renderer {
    private final ControllerHost threadController = new ControllerHost(Looper.getMainLooper(), "gl", false);
    public final Ticker ticker = threadController.getLooper();
    private Stage stage;
    private boolean disposed;
    /** The controller of the screen the stage shows; set by the window that puts it there. */
    public screen.ScreenController controller;

    public Renderer() {
        ticker.onTick.add(event -> {
            if (stage != null && !disposed) {
                stage.validate();
            }
        });
    }

    /**
     * Makes the stage with the factory, lays it out once and starts the frames.
     */
    public void start(Stage.Factory factory) {
        stage = factory.create(this);
        stage.validate();
        ticker.start();
    }

    public screen.ScreenController getController() {
        return controller;
    }

    public ThreadController getThreadController() {
        return threadController;
    }

    public Stage getStage() {
        return stage;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public boolean isReady() {
        return stage != null && !disposed;
    }

    public void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        threadController.dispose();
        if (stage != null) {
            stage.dispose();
        }
    }
}
