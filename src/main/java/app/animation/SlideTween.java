/*
 * Slides a display object along x or y from its position at start() to the target, easing out, one
 * step every 16 ms on a handler. start() records the starting position and time and posts the
 * first step; each step moves the object and posts the next until the time is up, then fires end.
 * cancel() and stop() halt in place and fire cancel, finish() jumps to the target and fires end,
 * and dispose() halts with no event.
 */
package app.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import rs.lib.mp.pixi.DisplayObject;

/**
 * Stand-in for the GL slide tween: moves a display object's x (or y) from where it is to the
 * target over the duration, with an ease-out, in 16 ms steps on the looper of the thread that
 * made it. cancel() and stop() leave the object where it is; finish() puts it at the target.
 */
public class SlideTween extends Animation2 {
    private static final long FRAME_MS = 16;
    private final DisplayObject target;
    private final boolean vertical;
    /**
     * Steps run on the looper of the creating thread, or on the main looper when that thread has
     * none.
     */
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private long duration = 300;
    private float to;
    private float from;
    private long startTime;
    private boolean running;
    private final Runnable frame = this::step;

    public SlideTween(DisplayObject target, boolean vertical) {
        this.target = target;
        this.vertical = vertical;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getTarget() {
        return to;
    }

    public void setTarget(float value) {
        to = value;
    }

    /**
     * Sets the same target as setTarget, even for a vertical tween.
     */
    public void setTargetX(float value) {
        to = value;
    }

    private float position() {
        return vertical ? target.getY() : target.getX();
    }

    private void place(float value) {
        if (vertical) {
            target.setY(value);
        } else {
            target.setX(value);
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void start() {
        from = position();
        startTime = SystemClock.uptimeMillis();
        running = true;
        fireStart();
        // Removing any pending step first stops a restart from leaving two step chains running.
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    private void step() {
        if (!running) {
            return;
        }
        // A duration of zero or less ends at once. Example: 150 ms into a 300 ms slide gives t 0.5
        // and eased 0.75, so a slide from 0 to 100 is at 75.
        float t = duration <= 0 ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration);
        float eased = 1f - (1f - t) * (1f - t);
        place(from + (to - from) * eased);
        if (t >= 1f) {
            running = false;
            fireEnd();
        } else {
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    @Override
    public void cancel() {
        // When not running, this does nothing and fires no event.
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(frame);
        fireCancel();
    }

    public void stop() {
        cancel();
    }

    @Override
    public void finish() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(frame);
        place(to);
        fireEnd();
    }

    /**
     * Halts with no listener event and leaves the object where it is.
     */
    public void dispose() {
        running = false;
        handler.removeCallbacks(frame);
    }
}
