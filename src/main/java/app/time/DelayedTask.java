/*
 * Abstract task that holds a delay and a second millisecond value, both mutable. Subclasses
 * implement run, which receives whether the task was cancelled.
 */
package app.time;

public abstract class DelayedTask {
    private long delay;
    /**
     * Stays 0 until setMs is called.
     */
    private long ms;

    public DelayedTask(long delayMs) {
        this.delay = delayMs;
    }

    public abstract void run(boolean cancelled);

    public final long getDelay() {
        return this.delay;
    }

    public final long getMs() {
        return this.ms;
    }

    public final void setDelay(long delay) {
        this.delay = delay;
    }

    public final void setMs(long ms) {
        this.ms = ms;
    }
}
