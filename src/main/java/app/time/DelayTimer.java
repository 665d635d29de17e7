package app.time;

import android.os.Handler;
import android.os.Looper;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;

/**
 * A timer on the creating thread's looper (the main looper when that thread has none): once
 * started it dispatches onTick every delay ms, repeatCount times (0 = until stopped), and then
 * stops by itself. reset() stops it and clears the count of ticks; restart() = reset + start.
 * The tick signal is one Signal under every name callers use (onTick, tick, tickEvent,
 * tickSignal, timerEvent, events, onTimeout).
 */
public class DelayTimer {
    public final Signal<Event> onTick = new Signal<>();
    public final Signal<Event> tick = onTick;
    public final Signal<Event> tickEvent = onTick;
    public final Signal<Event> tickSignal = onTick;
    public final Signal<Event> timerEvent = onTick;
    public final Signal<Event> events = onTick;
    public final Signal<Event> onTimeout = onTick;

    private final Handler handler;
    private long delay;
    private final int repeatCount;
    private int count;
    private boolean running;
    private final Runnable fire = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            count++;
            boolean last = repeatCount > 0 && count >= repeatCount;
            if (last) {
                running = false;
            } else {
                handler.postDelayed(this, delay);
            }
            onTick.dispatch(new Event("tick"));
        }
    };

    public DelayTimer(long delay, int repeatCount) {
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        this.delay = delay;
        this.repeatCount = repeatCount;
    }

    public DelayTimer(long delay) {
        this(delay, 0);
    }

    public DelayTimer(int delay) {
        this((long) delay, 0);
    }

    public void start() {
        if (this.running) {
            return;
        }
        this.running = true;
        this.handler.postDelayed(this.fire, this.delay);
    }

    public void stop() {
        this.running = false;
        this.handler.removeCallbacks(this.fire);
    }

    public void cancel() {
        stop();
    }

    public void reset() {
        stop();
        this.count = 0;
    }

    public void restart() {
        reset();
        start();
    }

    public void dispose() {
        stop();
        this.onTick.removeAll();
    }

    public boolean isRunning() {
        return this.running;
    }

    /** A running timer starts counting the new delay from now. */
    public void setDelay(long delay) {
        this.delay = delay;
        if (this.running) {
            this.handler.removeCallbacks(this.fire);
            this.handler.postDelayed(this.fire, delay);
        }
    }

    public long getDelay() {
        return this.delay;
    }

    public void setRunning(boolean running) {
        if (running) {
            start();
        } else {
            stop();
        }
    }

    public void setActive(boolean active) {
        setRunning(active);
    }

    public void setEnabled(boolean enabled) {
        setRunning(enabled);
    }
}
