package landscape;

import rs.lib.mp.event.Signal;
import rs.lib.mp.pixi.Renderer;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.thread.ThreadController;
import scene.LandscapeContextDelta;
import sound.SoundManager;
import time.Ticker;

/**
 * What the parts of a landscape share: the renderer and its frame ticker, the sounds, the mode the
 * landscape is shown in (mode 4 ignores taps) and onChange, which tells every landscape on this
 * context what changed (a LandscapeContextDelta).
 */
public class LandscapeContext {
    public final Signal<LandscapeContextDelta> onChange = new Signal<>();
    public final Renderer renderer;
    public final Ticker ticker;
    public final SoundManager sounds;
    public int mode;

    public LandscapeContext(Renderer renderer, SoundManager sounds) {
        this.renderer = renderer;
        this.ticker = renderer.ticker;
        this.sounds = sounds;
    }

    public ThreadController getThreadController() {
        return renderer.getThreadController();
    }

    /**
     * Screen pixels per landscape vector unit: the stage's UI scale (1 before the stage exists).
     */
    public float getVectorScale() {
        Stage stage = renderer.getStage();
        return stage == null ? 1.0f : stage.getUiManager().getScale();
    }

    /**
     * Tells the landscapes that everything changed.
     */
    public void invalidateAll() {
        LandscapeContextDelta delta = new LandscapeContextDelta();
        delta.all = true;
        onChange.dispatch(delta);
    }
}
