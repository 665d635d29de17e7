package rs.lib.mp.pixi;

import android.os.Looper;

import time.Ticker;

/**
 * Stand-in for the GL renderer: no EGL thread runs under the Robolectric host, so the renderer's
 * frames are ticks of its ticker on the main looper. start makes the stage and starts the frames;
 * on each frame, before the ticker's other listeners, the stage lays out its invalid controls.
 * Nothing is drawn.
 */
public class Renderer {
    public final Ticker ticker = new Ticker(Looper.getMainLooper());
    private Stage stage;
    private boolean disposed;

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

    public Stage getStage() {
        return stage;
    }

    public boolean isReady() {
        return stage != null && !disposed;
    }

    public void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        ticker.stop();
        if (stage != null) {
            stage.dispose();
        }
    }
}
