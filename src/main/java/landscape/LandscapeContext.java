package landscape;

import media.SoundPlayer;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.event.Signal;
import rs.lib.mp.pixi.Renderer;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.thread.ThreadController;
import rs.lib.mp.time.Moment;
import scene.LandscapeContextDelta;
import sound.SoundManager;
import time.Ticker;

/**
 * What the parts of a landscape share: the renderer and its frame ticker, the moment shown (and
 * its notable dates), the sounds and their player, the mode the landscape is shown in (mode 4
 * ignores taps) and onChange, which tells every landscape on this context what changed (a
 * LandscapeContextDelta). A change of the moment is a change of light.
 */
public class LandscapeContext {
    public final Signal<LandscapeContextDelta> onChange = new Signal<>();
    public final Renderer renderer;
    public final Ticker ticker;
    public final Moment moment;
    public final SoundManager sounds;
    public int mode;
    private final DateInfo dateInfo;
    private final SoundPlayer soundPlayer = new SoundPlayer();

    private final EventListener<Event> onMomentChange = event -> update();

    public LandscapeContext(Renderer renderer, Moment moment, SoundManager sounds) {
        this.renderer = renderer;
        this.ticker = renderer.ticker;
        this.moment = moment;
        this.sounds = sounds;
        this.dateInfo = new DateInfo(moment);
        moment.onChange.add(onMomentChange);
    }

    public DateInfo getDateInfo() {
        return dateInfo;
    }

    public SoundPlayer getSoundPlayer() {
        return soundPlayer;
    }

    /**
     * Tells the landscapes that the light changed (the moment moved).
     */
    public void update() {
        LandscapeContextDelta delta = new LandscapeContextDelta();
        delta.light = true;
        onChange.dispatch(delta);
    }

    public void dispose() {
        moment.onChange.remove(onMomentChange);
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
