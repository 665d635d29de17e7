package rs.lib.mp.script;

/**
 * A script that finishes after delay ms of played time (paused time does not count).
 */
public class DelayScript extends Script {
    private long delay;
    private long elapsed;

    public DelayScript(long delay) {
        this.delay = delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return this.delay;
    }

    @Override
    protected void doStart() {
        this.elapsed = 0;
    }

    @Override
    protected void doTick(long delta) {
        this.elapsed += delta;
        if (this.elapsed >= this.delay) {
            finish();
        }
    }
}
