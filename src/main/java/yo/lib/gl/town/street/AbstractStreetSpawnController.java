package yo.lib.gl.town.street;

import app.model2.FloatRange;
import rs.lib.mp.script.DelayScript;
import rs.lib.mp.script.Script;

/**
 * Brings actors onto a street life: start() populates the street when doCanSpawn allows
 * (doProvidePopulateCount actors placed anywhere on their way), then, after each delay drawn from
 * delayRange (ms of played time), spawns one more when doCanSpawn allows. The delays run on the
 * landscape's ticker and only while the landscape plays.
 */
public abstract class AbstractStreetSpawnController {
    protected final StreetLife streetLife;
    private FloatRange delayRange = new FloatRange(1000f, 10000f);
    private DelayScript delayScript;
    private boolean play;

    private final Script.ScriptFinishListener onDelayFinish = script -> {
        if (script.isCancelled) {
            return;
        }
        if (doCanSpawn()) {
            spawn(false);
        }
        startDelay();
    };

    public AbstractStreetSpawnController(StreetLife streetLife) {
        this.streetLife = streetLife;
    }

    public FloatRange getDelayRange() {
        return delayRange;
    }

    public void setDelayRange(FloatRange delayRange) {
        this.delayRange = delayRange;
    }

    public void start() {
        play = streetLife.isPlay();
        if (doCanSpawn()) {
            populate();
        }
        startDelay();
    }

    public void populate() {
        int count = doProvidePopulateCount();
        for (int i = 0; i < count; i++) {
            spawn(true);
        }
    }

    /** Spawns one actor: anywhere on its way when isRandomLocation, else where it comes in. */
    public void spawn(boolean isRandomLocation) {
        doSpawn(isRandomLocation);
    }

    public void setPlay(boolean play) {
        this.play = play;
        if (delayScript != null) {
            delayScript.setPlay(play);
        }
    }

    public void dispose() {
        if (delayScript != null) {
            delayScript.cancel();
            delayScript = null;
        }
    }

    private void startDelay() {
        DelayScript script = new DelayScript((long) delayRange.randomValue());
        delayScript = script;
        script.setTicker(streetLife.getContext().ticker);
        script.setPlay(play);
        script.onFinishCallback = onDelayFinish;
        script.start();
    }

    protected abstract boolean doCanSpawn();

    protected abstract int doProvidePopulateCount();

    protected abstract void doSpawn(boolean isRandomLocation);
}
