package yo.lib.mp.gl.landscape.core;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.pixi.DisplayObject;
import time.Ticker;

/**
 * Moves a display object's alpha to each of its targets in turn, each over the duration, on the
 * frames of a ticker. start() begins from the current alpha; starting again replaces a run under
 * way.
 */
public class AlphaTween {
    private final DisplayObject target;
    private final Ticker ticker;
    private float[] targets = new float[] {1.0f};
    private long duration;
    private int index;
    private float from;
    private long elapsed;
    private boolean running;

    private final EventListener<Event> onTick;

    public AlphaTween(DisplayObject target, Ticker ticker) {
        this.target = target;
        this.ticker = ticker;
        onTick = event -> tick(ticker.delta);
    }

    public void setTargets(float[] targets) {
        this.targets = targets.clone();
    }

    public void setTarget(float value) {
        targets = new float[] {value};
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        index = 0;
        from = target.getAlpha();
        elapsed = 0;
        if (!running) {
            running = true;
            ticker.onTick.add(onTick);
        }
        tick(0);
    }

    public void stop() {
        running = false;
        ticker.onTick.remove(onTick);
    }

    private void tick(long delta) {
        elapsed += delta;
        float to = targets[index];
        if (elapsed < duration) {
            target.setAlpha(from + (to - from) * elapsed / duration);
            return;
        }
        target.setAlpha(to);
        index++;
        if (index == targets.length) {
            stop();
            return;
        }
        from = to;
        elapsed = 0;
    }
}
