/*
 * Rotates one clock-hand display object for a time unit: 30 degrees per hour, or 6 per minute or
 * second. Every Moment change snaps the hand straight to its angle. In live mode, liveSecond
 * instead animates a minute or second step. It subscribes a ticker callback that sweeps the hand
 * forward over 200 ms and then wobbles it around the target for 400 ms before unsubscribing.
 * myLastValue holds the last unit value shown and stops both paths from redoing an unchanged
 * value.
 */
package yo.lib.gl.town.clock;

import java.util.HashMap;
import java.util.Map;

import app.time.TimeFormat;

import logging.Log2;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventCallback;
import rs.lib.mp.pixi.DisplayObject;

import text.StringUtils;

public class ClockHandle {
    public final static String TYPE_HOUR = "hours";
    public final static String TYPE_MINUTE = "minutes";
    public final static String TYPE_SECOND = "seconds";
    /**
     * Length in ms of the linear sweep from the previous unit to the new one.
     */
    private final static int MOTION_PERIOD = 200;
    private final static int MOTION_EASING_ITERATIONS = 4;
    /**
     * Length in ms of the decaying wobble after the sweep; MOTION_EASING_AMP is its peak size in
     * degrees.
     */
    private final static int MOTION_EASING_TIME = 400;
    private final static int MOTION_EASING_AMP = 2;
    /**
     * Degrees per unit, so that 12 hours × 30 and 60 minutes × 6 both make a full 360.
     */
    private final static Map<String, Integer> DEGREES_IN_TYPE;

    static {
        DEGREES_IN_TYPE = new HashMap() {

            {
                this.put("minutes", 6);
                this.put("hours", 30);
                this.put("seconds", 6);
            }
        };
    }

    private float myLastValue = Float.NaN;
    private boolean myIsMotionRunning = false;
    private String myType;
    private DisplayObject myDob;
    private long myMotionStart;
    private Clock myHost;
    private EventCallback<Event> tick = new EventCallback<Event>() {
        @Override
        public void onEvent(Event event) {
            // Elapsed time uses the wall clock from startMotion, not the ticker's own delta.
            long runTime = System.currentTimeMillis() - myMotionStart;
            // Past the sweep, the offset is 2 × (1 − t) × sin(4πt) degrees, with t = easing time /
            // 400. At 250 ms, t = 0.125, sin = 1 and the offset is 1.75 degrees past the target.
            if (runTime > MOTION_PERIOD) {
                runTime -= MOTION_PERIOD;
                double tweenBack = myLastValue * DEGREES_IN_TYPE.get(myType);
                float value = runTime / (float) MOTION_EASING_TIME;
                double r = 1.0f - value;
                Double.isNaN(value);
                double sin = Math.sin(value * Math.PI * 4.0);
                double easing = r;
                Double.isNaN(easing);
                double easing2 = sin;
                Double.isNaN(easing2);
                double easing3 = MOTION_EASING_AMP;
                Double.isNaN(easing3);
                Double.isNaN(tweenBack);
                myDob.setRotation((float) ((double) (float) (tweenBack + easing2 * easing * easing3)
                        * Math.PI / 180.0));
                // runTime already has 200 subtracted here, so the animation ends about 600 ms
                // after it starts and the callback removes itself.
                if (runTime >= MOTION_EASING_TIME) {
                    myIsMotionRunning = false;
                    myHost.getTicker().onTick.remove(tick);
                }

            } else {
                // The sweep starts one unit behind myLastValue and moves linearly up to it. For a
                // minute hand at 15 and 100 ms, the angle is 14 × 6 + 6 × 0.5 = 87 degrees.
                float value2 = (myLastValue - 1.0f) * ((float) DEGREES_IN_TYPE.get(myType));
                value2 += ((float) DEGREES_IN_TYPE.get(myType)) * (runTime / (float) MOTION_PERIOD);
                double degrees = value2;
                Double.isNaN(degrees);
                myDob.setRotation((float) (degrees * Math.PI / 180.0f));
            }

        }
    };
    private EventCallback<Event> onMomentChange = new EventCallback<Event>() {

        @Override
        public void onEvent(Event event) {

            // Any moment change snaps the hand to that moment's time.
            long time = myHost.getMoment().getLocalTime();
            instantMotion(time);
        }
    };

    public ClockHandle(Clock host, String type, DisplayObject dob) {
        this.myHost = host;
        this.myType = type;
        this.myDob = dob;
        host.getMoment().onChange.add(onMomentChange);
        // The initial angle is set at once, so the hand is right before any event arrives.
        this.instantMotion(this.myHost.getMoment().getLocalTime());
    }

    private float getRealValue(long time) {
        float real;
        if (StringUtils.isEqual(myType, TYPE_HOUR)) {
            // Unlike minutes and seconds, the hour value is not cast to int before use.
            real = TimeFormat.getHours(time);
        } else if (StringUtils.isEqual(myType, TYPE_MINUTE)) {
            real = (float) ((int) TimeFormat.getMinutes(time));
        } else if (StringUtils.isEqual(myType, TYPE_SECOND)) {
            real = (float) ((int) TimeFormat.getSeconds(time));
        } else {
            real = 0.0f;
        }
        return real;
    }


    private void instantMotion(long time) {
        float real = this.getRealValue(time);
        // The NaN check lets the first call always draw, since NaN compares unequal to every
        // value.
        if (!Float.isNaN(myLastValue) && real == myLastValue) {
            return;
        }
        myLastValue = real;
        float rotation = real * DEGREES_IN_TYPE.get(myType);
        double rot2 = rotation;
        Double.isNaN(rot2);
        myDob.setRotation((float) (rot2 * Math.PI / 180.0));
    }

    private void startMotion() {
        // A second start while running only logs a warning; the running animation keeps its start
        // time.
        if (myIsMotionRunning) {
            Log2.warn("ClockHandle.startMotion(), alread running");
            return;
        }

        this.myIsMotionRunning = true;
        this.myMotionStart = System.currentTimeMillis();
        // The ticker then calls tick every frame until the animation ends or is cancelled.
        this.myHost.getTicker().onTick.add(this.tick);
    }

    public void dispose() {
        // Both subscriptions are removed, so the handle stops reacting to moment changes or ticks
        // after dispose.
        myHost.getMoment().onChange.remove(onMomentChange);
        if (myIsMotionRunning) {
            myIsMotionRunning = false;
            myHost.getTicker().onTick.remove(tick);
        }

        myDob = null;
    }


    public void liveSecond(long time) {
        // If the previous animation is still running when the next live update arrives, it is
        // stopped and instantMotion takes over.
        if (this.myIsMotionRunning) {
            this.myIsMotionRunning = false;
            this.myHost.getTicker().onTick.remove(this.tick);
            this.instantMotion(time);
            return;
        }

        // Hour hands are not animated; they go straight to instantMotion.
        if (this.myType == TYPE_HOUR) {
            this.instantMotion(time);
            return;
        }

        float value = this.getRealValue(time);
        if (!Float.isNaN(this.myLastValue) && value == this.myLastValue) {
            return;
        }
        // The new value is stored before startMotion because tick computes both its sweep and its
        // wobble from myLastValue.
        this.myLastValue = (float) value;
        this.startMotion();
    }
}
