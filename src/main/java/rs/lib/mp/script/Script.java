package rs.lib.mp.script;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.event.Signal;
import time.Ticker;

/**
 * A piece of scene behaviour that runs from start() until it finishes (finish(), or cancel() which
 * sets isCancelled and then finishes). While it runs and plays, each tick(time) hands doTick the
 * ms since the previous tick (0 on the first); with a ticker set, the ticker's ticks drive it.
 * On finish doFinish runs (also on cancel), then onFinishCallback, then the onFinishSignal
 * listeners with a ScriptEvent. A finished script ignores later finish and cancel calls.
 */
public class Script {
    /** The event a finished script sends; script is the script. */
    public static class ScriptEvent extends Event {
        public final Script script;

        public ScriptEvent(String type, Script script) {
            super(type);
            this.script = script;
        }
    }

    /** Called once when a script finishes. */
    public interface ScriptFinishListener {
        void onEvent(Script script);
    }

    public boolean isStarted;
    public boolean isRunning;
    public boolean isFinished;
    public boolean isCancelled;
    public final Signal<Event> onFinishSignal = new Signal<>();
    public ScriptFinishListener onFinishCallback;

    private boolean play = true;
    private Ticker ticker;
    private long lastTime = -1;
    private final EventListener<Event> tickListener = e -> tick(ticker.time);

    public void start() {
        this.isStarted = true;
        this.isRunning = true;
        this.lastTime = -1;
        updateTicking();
        doStart();
    }

    public void finish() {
        if (!this.isRunning) {
            return;
        }
        this.isRunning = false;
        this.isFinished = true;
        updateTicking();
        doFinish();
        if (this.onFinishCallback != null) {
            this.onFinishCallback.onEvent(this);
        }
        this.onFinishSignal.dispatch(new ScriptEvent("finish", this));
    }

    public void cancel() {
        if (!this.isRunning) {
            return;
        }
        this.isCancelled = true;
        finish();
    }

    public void tick(long time) {
        if (!this.isRunning || !this.play) {
            return;
        }
        long delta = this.lastTime < 0 ? 0 : time - this.lastTime;
        this.lastTime = time;
        doTick(delta);
    }

    public void setPlay(boolean play) {
        if (this.play == play) {
            return;
        }
        this.play = play;
        this.lastTime = -1;
        updateTicking();
        doPlay(play);
    }

    public boolean isPlay() {
        return this.play;
    }

    public void setTicker(Ticker ticker) {
        if (this.ticker != null) {
            this.ticker.onTick.remove(this.tickListener);
        }
        this.ticker = ticker;
        updateTicking();
    }

    public Ticker getTicker() {
        return this.ticker;
    }

    /** Starts a script inside this one with this one's ticker and play state. */
    protected void runSubScript(Script script, ScriptFinishListener listener) {
        script.onFinishCallback = listener;
        script.setTicker(this.ticker);
        script.setPlay(this.play);
        script.start();
    }

    private void updateTicking() {
        if (this.ticker == null) {
            return;
        }
        if (this.isRunning && this.play) {
            this.ticker.onTick.add(this.tickListener);
        } else {
            this.ticker.onTick.remove(this.tickListener);
        }
    }

    protected void doStart() {
    }

    protected void doFinish() {
    }

    protected void doPlay(boolean play) {
    }

    protected void doTick(long delta) {
    }
}
