package androidgl;

import android.opengl.GLSurfaceView;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import glthread.AndroidThreadController;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;
import rs.lib.mp.pixi.Renderer;
import rs.lib.mp.pixi.Stage;
import yo.lib.gl.stage.AndroidYoStage;

/**
 * Stand-in for the Android GL renderer of a GLSurfaceView: no EGL thread runs under the host, so
 * the "surface" is created on the main looper right after construction: the stage is made (by
 * the given factory, else an AndroidYoStage), its frames start, and onSurfaceCreated and
 * createdSignal are sent. The stage takes the view's size whenever the view is laid out.
 * Nothing is drawn; onRenderPaused is never sent, as no GL thread pauses.
 */
public class AndroidRenderer extends Renderer implements GLSurfaceView.Renderer {
    /** Hears of the renderer's life; every method has a default. */
    public interface Listener {
    }

    public final Signal<Object> onRenderPaused = new Signal<>();
    public final Signal<Object> onSurfaceCreated = new Signal<>();
    public final Signal<Object> createdSignal = new Signal<>();

    public final String name;
    private final GLSurfaceView view;
    private final Stage.Factory factory;
    private final AndroidThreadController androidThreadController;
    private boolean created;
    private boolean disposed;

    private final View.OnLayoutChangeListener onLayout =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> resizeStage();

    public AndroidRenderer(String name, GLSurfaceView view, Listener listener) {
        this(name, view, AndroidYoStage::new);
    }

    public AndroidRenderer(String name, GLSurfaceView view, Stage.Factory factory) {
        this.name = name;
        this.view = view;
        this.factory = factory;
        this.androidThreadController = new AndroidThreadController(super.getThreadController());
        view.addOnLayoutChangeListener(onLayout);
        androidThreadController.post(this::createSurface);
    }

    private void createSurface() {
        if (created || disposed) {
            return;
        }
        created = true;
        start(factory);
        resizeStage();
        onSurfaceCreated.dispatch(new Event("surfaceCreated"));
        createdSignal.dispatch(new Event("created"));
    }

    private void resizeStage() {
        Stage stage = getStage();
        if (stage != null && view.getWidth() > 0) {
            stage.setSize(view.getWidth(), view.getHeight());
        }
    }

    public boolean isCreated() {
        return created;
    }

    @Override
    public AndroidThreadController getThreadController() {
        return androidThreadController;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        createSurface();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Stage stage = getStage();
        if (stage != null) {
            stage.setSize(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }

    @Override
    public void dispose() {
        disposed = true;
        view.removeOnLayoutChangeListener(onLayout);
        super.dispose();
    }
}
