package yo.lib.gl.ui.timeBar;

import android.view.MotionEvent;

import app.time.DateRange;
import app.time.TimeFormat;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.gl.ui.UiControl;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.pixi.TouchEvent;
import rs.lib.mp.time.Moment;
import yo.lib.mp.model.location.Location;
import yo.lib.mp.model.location.moment.MomentModel;

/**
 * Stand-in for the GL time bar: a strip of hours the user drags to move its moment. A drag of
 * HOUR_WIDTH pixels moves the moment one hour. The moment stays between now (dragging back to now
 * makes it live) and the end of the forecast, and no further than the limited day count (days
 * from the start of today; -1: no limit). Light, tomorrow visibility and minimal hours are kept
 * for the drawing. It takes drags from the start; the home screen turns that off while its pager moves.
 */
public class TimeBar extends UiControl {
    public static final float HOUR_WIDTH = 40f;

    /** The bar's cursor; its alpha follows the phase the home screen gives it. */
    public static class Cursor extends UiControl {
        public void setAlphaPhase(float phase) {
            setAlpha(phase);
        }
    }

    private final Location location;
    private final MomentModel momentModel;
    private final Moment moment = new Moment();
    private final Cursor cursor = new Cursor();
    private int limitedDayCount = -1;
    private boolean tomorrowVisible;
    private int minimalHoursToFillScreen;
    private int light;
    private boolean dragging;
    private float dragStartX;
    private long dragStartTime;

    private final EventListener<TouchEvent> touchListener = this::onTouch;

    public TimeBar(Location location, MomentModel momentModel) {
        this.location = location;
        this.momentModel = momentModel;
        name = "time-bar";
        setInteractive(true);
        addChild(cursor);
    }

    public Moment getMoment() {
        return moment;
    }

    /** Scrolls the bar under the user's finger; cancel() ends a drag in progress. */
    public class Scroller {
        public void cancel() {
            dragging = false;
        }
    }

    private final Scroller scroller = new Scroller();

    public Scroller getScroller() {
        return scroller;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public int getLimitedDayCount() {
        return limitedDayCount;
    }

    public void setLimitedDayCount(int count) {
        limitedDayCount = count;
    }

    public void setTomrrowVisible(boolean visible) {
        tomorrowVisible = visible;
    }

    public void setMinimalHoursToFillScreen(int hours) {
        minimalHoursToFillScreen = hours;
    }

    public void setLight(int light) {
        this.light = light;
    }

    /** The latest time the moment may take: the forecast's end, capped by the day limit. */
    private long maxTime(long now) {
        long max = Long.MAX_VALUE;
        DateRange range = location.weather.forecast.getLongTermGmtRange();
        if (range != null) {
            max = range.end;
        }
        if (limitedDayCount != -1) {
            float timeZone = momentModel.moment.getTimeZone();
            long todayStart = TimeFormat.startOfDay(TimeFormat.gmtToLocal(now, timeZone)) - TimeFormat.gmtToLocal(0, timeZone);
            max = Math.min(max, todayStart + limitedDayCount * TimeFormat.DAY_MS);
        }
        return Math.max(now, max);
    }

    /**
     * Moves the moment from startTime by a drag of dx pixels (HOUR_WIDTH a hour), within the
     * bar's range; at or before now it goes live.
     */
    public void dragTime(long startTime, float dx) {
        long now = TimeFormat.getGmt();
        long time = startTime + Math.round(dx / HOUR_WIDTH * TimeFormat.HOUR_MS);
        time = Math.min(time, maxTime(now));
        if (time <= now) {
            if (!moment.isLive()) {
                moment.setLive(true);
                moment.invalidate();
            }
            return;
        }
        moment.setTime(time);
        moment.invalidate();
    }

    private void onTouch(TouchEvent touch) {
        if (!isInteractive() || !isVisible()) {
            return;
        }
        if (touch.action == MotionEvent.ACTION_DOWN) {
            dragging = hitTest(touch.x, touch.y);
            dragStartX = touch.x;
            dragStartTime = moment.getTime();
        } else if (touch.action == MotionEvent.ACTION_MOVE && dragging) {
            dragTime(dragStartTime, touch.x - dragStartX);
        } else if (touch.action == MotionEvent.ACTION_UP || touch.action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
    }

    @Override
    protected void doStageAdded() {
        super.doStageAdded();
        getStage().onTouchEvent.add(touchListener);
    }

    @Override
    protected void doStageRemoved() {
        Stage stage = getStage();
        if (stage != null) {
            stage.onTouchEvent.remove(touchListener);
        }
        super.doStageRemoved();
    }
}
