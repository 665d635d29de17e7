/*
 * Builds a row of day buttons from the location's forecast intervals and lays them out left to
 * right. rebuild clears the old buttons, walks the intervals, and adds one button for each new
 * local day from today on. Each button's action sends its day to pickDay, which moves the shared
 * moment. While the panel is on stage, the weather listener reruns rebuild; setLimitedDayCount
 * also reruns it to re-apply which buttons are enabled.
 */
package yo.lib.gl.ui.forecastPanel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.time.TimeFormat;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.gl.ui.Button;
import rs.lib.mp.gl.ui.UiControl;
import rs.lib.mp.time.Moment;
import yo.lib.mp.model.location.Location;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.weather.WeatherInterval;
import yo.lib.mp.model.weather.WeatherUtil;

/**
 * Stand-in for the GL forecast panel: one day button per local day of the location's forecast,
 * labelled with the day and the temperature at its noon (e.g. "Thu 5°"). Picking a day moves the
 * panel's moment: today makes it live, a later day fixes it at that day's noon. With a limited
 * day count (free licence) the days from that count on are disabled; -1 means no limit. The days
 * are rebuilt when the location's weather changes.
 */
public class ForecastPanel extends UiControl {
    public int sideMargin;
    private final Location location;
    private final Moment moment = new Moment();
    private int limitedDayCount = -1;
    private boolean autoSwipeToSelection;
    /**
     * One listener instance, so the remove in doStageRemoved matches the add in doStageAdded.
     */
    private final EventListener<Object> weatherListener = event -> rebuild();

    public ForecastPanel(Location location) {
        this.location = location;
        name = "forecast-panel";
        rebuild();
    }

    public Moment getMoment() {
        return moment;
    }

    public void setAutoSwipeToSelection(boolean value) {
        autoSwipeToSelection = value;
    }

    public void setLimitedDayCount(int count) {
        limitedDayCount = count;
        rebuild();
    }

    private float timeZone() {
        LocationInfo info = location.getInfo();
        // With no location info, zone 0 is used.
        return info != null ? info.getTimeZone() : 0f;
    }

    private void rebuild() {
        // Old buttons are removed and disposed first, so each rebuild starts from an empty row
        // instead of stacking duplicates.
        while (!getChildren().isEmpty()) {
            rs.lib.mp.pixi.DisplayObject child = getChildren().get(0);
            removeChild(child);
            child.dispose();
        }
        float timeZone = timeZone();
        SimpleDateFormat format = new SimpleDateFormat("EEE", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long today = TimeFormat.startOfDay(TimeFormat.gmtToLocal(TimeFormat.getGmt(), timeZone));
        long lastDay = Long.MIN_VALUE;
        for (WeatherInterval interval : location.weather.forecast.getIntervals()) {
            long day = TimeFormat.startOfDay(TimeFormat.gmtToLocal(interval.getStart(), timeZone));
            // Only a repeat of the previous interval's day is skipped, so there is one button per
            // day when intervals come in time order.
            if (day < today || day == lastDay) {
                continue;
            }
            lastDay = day;
            // Converts local noon back to GMT by subtracting the zone offset that gmtToLocal adds.
            // With a 3 h offset, a local day start of 0 gives local noon 12 h, which is 9 h GMT.
            long noonGmt = day + 12 * TimeFormat.HOUR_MS - TimeFormat.gmtToLocal(0, timeZone);
            WeatherInterval noon = location.weather.forecast.findInterval(noonGmt);
            Button button = new Button();
            button.name = "forecast-day";
            button.init();
            button.setText(format.format(new Date(day)) + " "
                    + WeatherUtil.formatTemperature((noon != null ? noon : interval).getWeather(), false));
            // The index counts the buttons already added. With a limit of 3, the fourth day (index
            // 3) and later are disabled.
            int index = getChildren().size();
            button.setEnabled(limitedDayCount == -1 || index < limitedDayCount);
            // Captured per button, so each action keeps its own day's values.
            final boolean isToday = day == today;
            button.onAction.add(event -> pickDay(isToday, noonGmt));
            addChild(button);
        }
        invalidate();
    }

    private void pickDay(boolean isToday, long noonGmt) {
        if (isToday) {
            moment.setLive(true);
        } else {
            moment.setTime(noonGmt);
        }
        // The moment is invalidated after either branch, so its listeners see the change.
        moment.invalidate();
    }

    @Override
    protected void doLayout() {
        // Buttons sit edge to edge after a left margin. The width adds the right margin, and the
        // height is the tallest button.
        float x = sideMargin;
        float height = 0;
        for (rs.lib.mp.pixi.DisplayObject child : getChildren()) {
            child.setX(x);
            if (child instanceof UiControl) {
                ((UiControl) child).validate();
            }
            x += child.getWidth();
            height = Math.max(height, child.getHeight());
        }
        setSizeInternal(x + sideMargin, height, false);
    }

    @Override
    protected void doStageAdded() {
        super.doStageAdded();
        location.weather.onChange.add(weatherListener);
        // Rebuilding on stage entry picks up weather that changed while the listener was detached.
        rebuild();
    }

    @Override
    protected void doStageRemoved() {
        location.weather.onChange.remove(weatherListener);
        super.doStageRemoved();
    }
}
