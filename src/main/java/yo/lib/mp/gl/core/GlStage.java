package yo.lib.mp.gl.core;

import input.GlKeyEvent;
import rs.lib.mp.event.Signal;
import rs.lib.mp.pixi.Renderer;
import rs.lib.mp.pixi.Stage;

/**
 * Stand-in for the GL stage with key input (see rs.lib.mp.pixi.Stage): onKeyEvent hands a key to
 * the stage; onKey tells of it. No GL control takes keys under the host, so the key is never
 * consumed (false) and the caller's own key handling runs.
 */
public abstract class GlStage extends Stage {
    public final Signal<GlKeyEvent> onKey = new Signal<>();

    public GlStage(Renderer renderer) {
        super(renderer);
    }

    public boolean onKeyEvent(GlKeyEvent event, long timestamp) {
        onKey.dispatch(event);
        return false;
    }
}
