package rs.lib.mp.time;

import app.time.TimeFormat;
import rs.lib.mp.event.ChangeEvent;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;

/**
 * A moment of a location: either live (always now) or a fixed GMT time, with the location's zone
 * offset in hours for local time. Setters change it quietly; invalidate() (and assign, when the
 * value differs) dispatches onChange with a ChangeEvent.
 */
public class Moment {
    public final Signal<Event> onChange = new Signal<>();
    private boolean live = true;
    private long gmt;
    private float timeZone;

    public boolean isLive() {
        return this.live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    /** The GMT time in ms (now, when live). */
    public long getTime() {
        return this.live ? TimeFormat.getGmt() : this.gmt;
    }

    public long getTimeMs() {
        return getTime();
    }

    public void setTime(long gmt) {
        this.gmt = gmt;
        this.live = false;
    }

    public long getLocalTime() {
        return TimeFormat.gmtToLocal(getTime(), this.timeZone);
    }

    public long getLocalTimeMs() {
        return getLocalTime();
    }

    public void setLocalTime(long local) {
        setTime(local - (TimeFormat.gmtToLocal(0, this.timeZone)));
    }

    /** Fixes the moment at the given hour (with fraction) of the current local day. */
    public void setLocalRealHour(float hour) {
        long day = TimeFormat.startOfDay(TimeFormat.gmtToLocal(TimeFormat.getGmt(), this.timeZone));
        setLocalTime(day + Math.round(hour * TimeFormat.HOUR_MS));
        invalidate();
    }

    public float getTimeZone() {
        return this.timeZone;
    }

    public void setTimeZone(float timeZone) {
        this.timeZone = timeZone;
    }

    /** True for a fixed moment earlier than now. */
    public boolean isPast() {
        return !this.live && this.gmt < TimeFormat.getGmt();
    }

    public void invalidate() {
        this.onChange.dispatch(new ChangeEvent(this));
    }

    /** Takes the other moment's value; dispatches onChange only when it changed. */
    public void assign(Moment other) {
        if (this.live == other.live && this.gmt == other.gmt && this.timeZone == other.timeZone) {
            return;
        }
        this.live = other.live;
        this.gmt = other.gmt;
        this.timeZone = other.timeZone;
        invalidate();
    }
}
