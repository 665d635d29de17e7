package time;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;

/**
 * A frame clock on one looper thread: while started it dispatches onTick about every 16 ms.
 * Before each tick, time is the uptime in ms and delta the ms since the previous tick (0 on the
 * first tick after start).
 */
public class Ticker {
    public static final long FRAME_MS = 16L;

    public final Signal<Event> onTick = new Signal<>();
    public long time;
    public long delta;

    private final Handler handler;
    private boolean running;
    private long lastTime = -1;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            tick();
            if (running) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public Ticker(Looper looper) {
        this.handler = new Handler(looper);
        this.time = SystemClock.uptimeMillis();
    }

    /** A ticker on the calling thread's looper, or on the main looper. */
    public Ticker() {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    private void tick() {
        long now = SystemClock.uptimeMillis();
        this.delta = this.lastTime < 0 ? 0 : now - this.lastTime;
        this.lastTime = now;
        this.time = now;
        this.onTick.dispatch(new Event("tick"));
    }

    public void start() {
        if (this.running) {
            return;
        }
        this.running = true;
        this.lastTime = -1;
        this.handler.postDelayed(this.frame, FRAME_MS);
    }

    public void stop() {
        this.running = false;
        this.handler.removeCallbacks(this.frame);
    }

    public boolean isRunning() {
        return this.running;
    }

    public long getTime() {
        return this.time;
    }

    public long getDelta() {
        return this.delta;
    }
}
