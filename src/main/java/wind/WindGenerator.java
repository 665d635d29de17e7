package wind;

import app.time.DelayTimer;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.event.Signal;

/**
 * A gusting wind: the speed is the base speed until play starts; while playing, after each gust
 * interval (seconds, random in the interval range) a gust sets the speed to the base plus up to
 * the gust amplitude either way, held within +-speed limit, and onChange is sent. A new base
 * speed takes effect at once.
 */
public class WindGenerator {
    /** A range of seconds. */
    public static class Range {
        public final float min;
        public final float max;

        public Range(float min, float max) {
            this.min = min;
            this.max = max;
        }
    }

    public final Signal<Object> onChange = new Signal<>();
    private float speedLimit = Float.POSITIVE_INFINITY;
    private float baseSpeed;
    private float gustAmplitude;
    private Range gustIntervalRange = new Range(1, 1);
    private float speed;
    private boolean play;
    private final DelayTimer timer = new DelayTimer(1000L, 1);
    private final EventListener<Event> onGust = event -> gust();

    public WindGenerator() {
        timer.onTick.add(onGust);
    }

    public void setSpeedLimit(float speedLimit) {
        this.speedLimit = speedLimit;
    }

    public void setBaseSpeed(float baseSpeed) {
        this.baseSpeed = baseSpeed;
        setSpeed(baseSpeed);
    }

    public void setGustAmplitude(float gustAmplitude) {
        this.gustAmplitude = gustAmplitude;
    }

    public void setGustIntervalRange(Range range) {
        this.gustIntervalRange = range;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        if (this.play == play) {
            return;
        }
        this.play = play;
        if (play) {
            scheduleGust();
        } else {
            timer.stop();
        }
    }

    public void dispose() {
        timer.onTick.remove(onGust);
        timer.dispose();
    }

    private void gust() {
        setSpeed(baseSpeed + gustAmplitude * (float) (Math.random() * 2 - 1));
        if (play) {
            scheduleGust();
        }
    }

    private void scheduleGust() {
        float seconds = gustIntervalRange.min
                + (float) Math.random() * (gustIntervalRange.max - gustIntervalRange.min);
        timer.stop();
        timer.setDelay((long) (seconds * 1000));
        timer.start();
    }

    private void setSpeed(float value) {
        value = Math.max(-speedLimit, Math.min(speedLimit, value));
        if (speed == value) {
            return;
        }
        speed = value;
        onChange.dispatch(new Event("change"));
    }
}
