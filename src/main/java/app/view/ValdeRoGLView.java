/*
 * OpenGL ES 2 surface view that renders through an AndroidRenderer whose factory builds an
 * AndroidYoStage. It listens on the renderer's created signal through a StageEventListener; when
 * that fires, it sets created and dispatches a "created" event on eventDispatcher. release
 * detaches the listener and disposes the renderer.
 */
package app.view;

import android.content.Context;
import android.opengl.GLSurfaceView;

import androidgl.AndroidRenderer;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.event.Signal;
import rs.lib.mp.pixi.Renderer;
import rs.lib.mp.pixi.Stage;

import yo.lib.gl.stage.AndroidYoStage;

public class ValdeRoGLView extends GLSurfaceView {
    private EventListener eventListener = new StageEventListener(this);
    private boolean paused = false;
    public Signal<Event> eventDispatcher = new Signal<>();
    public boolean created = false;
    public AndroidRenderer stageHolder;

    public ValdeRoGLView(Context context) {
        super(context);
        // GLSurfaceView requires this before setRenderer, so the order of these calls matters.
        setEGLContextClientVersion(2);
        stageHolder = new AndroidRenderer("valdero", this, new Stage.Factory() {
            @Override
            public Stage create(rs.lib.mp.pixi.Renderer renderer) {
                return new AndroidYoStage(renderer);
            }
        });
        stageHolder.createdSignal.add(eventListener);
        setRenderer(stageHolder);
        // 1 is GLSurfaceView.RENDERMODE_CONTINUOUSLY, so frames are drawn repeatedly rather than
        // only on request.
        setRenderMode(1);
    }

    public static void handleStageEvent(ValdeRoGLView view, Event event) {
        view.onCreated(event);
    }

    private void onCreated(Event event) {
        created = true;
        eventDispatcher.dispatch(new Event("created"));
    }

    public void release() {
        stageHolder.createdSignal.remove(eventListener);
        stageHolder.dispose();
        // stageHolder is null afterwards, so a second release call throws NullPointerException.
        stageHolder = null;
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        if (paused) {
            paused = false;
        }
        super.onResume();
    }
}
