package androidgl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import glthread.AndroidThreadController;
import rs.lib.mp.event.Signal;
import rs.lib.mp.pixi.Renderer;
import rs.lib.mp.pixi.Stage;
import yo.lib.gl.stage.AndroidYoStage;

/**
 * Stand-in for the renderer of a GLSurfaceView (see rs.lib.mp.pixi.Renderer). Under the Robolectric
 * host the view's GL thread never gets a surface, so the renderer does not wait for one: once made,
 * it makes its stage on the main looper, starts the frames and dispatches onSurfaceCreated (also
 * named createdSignal). The stage takes the view's size on each layout of the view. The
 * GLSurfaceView.Renderer calls, should a GL thread make them, draw nothing.
 */
public class AndroidRenderer extends Renderer implements GLSurfaceView.Renderer {
    public final String name;
    public final Signal<Object> onSurfaceCreated = new Signal<>();
    public final Signal<Object> createdSignal = onSurfaceCreated;
    public final Signal<Object> onRenderPaused = new Signal<>();

    /** Hears of the renderer's life; every method has a default. */
    public interface Listener {
    }

    private AndroidThreadController androidThreadController;

    /** A renderer whose stage is an AndroidYoStage. */
    public AndroidRenderer(String name, GLSurfaceView view, Listener listener) {
        this(name, view, AndroidYoStage::new);
    }

    @Override
    public AndroidThreadController getThreadController() {
        if (androidThreadController == null) {
            androidThreadController = new AndroidThreadController(super.getThreadController());
        }
        return androidThreadController;
    }

    public AndroidRenderer(String name, GLSurfaceView view, Stage.Factory factory) {
        this.name = name;
        getThreadController().post(() -> {
            if (isDisposed()) {
                return kotlin.Unit.INSTANCE;
            }
            start(factory);
            getStage().name = name;
            getStage().setSize(view.getWidth(), view.getHeight());
            view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                if (isReady()) {
                    getStage().setSize(right - left, bottom - top);
                }
            });
            onSurfaceCreated.dispatch(null);
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
