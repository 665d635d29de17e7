package yo.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.robolectric.Shadows;

import app.worker.TestWorkManager;
import yo.lib.mp.model.server.YoServer;

import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.LocationManager;
import yo.lib.mp.model.weather.MomentWeather;
import yo.lib.mp.model.weather.WeatherInterval;
import yo.lib.mp.model.weather.WeatherManager;
import yo.lib.mp.model.weather.WeatherRequest;
import yo.lib.mp.model.weather.cache.ForecastWeatherRecord;
import yo.lib.mp.model.weather.cache.WeatherCacheRecord;

/**
 * Test set-up for the weather checks: the device clock's hour (through the default time zone) and
 * fresh cached home weather, so that the workers' weather loads are served by the cache.
 */
public final class WeatherFixture {
    public static final long HOUR_MS = 60 * 60 * 1000L;

    private WeatherFixture() {
    }

    private static TimeZone savedZone;

    /**
     * Before a check test: a test WorkManager, an empty weather cache, a server address where
     * nothing listens (a load that reaches the server fails) and the local time at the hour.
     */
    public static void setUp(Context context, int hour) {
        TestWorkManager.init(context);
        WeatherManager.getCache().clear();
        YoServer.serverUrl = "http://127.0.0.1:9/";
        savedZone = TimeZone.getDefault();
        setLocalHour(hour);
    }

    public static void tearDown() {
        YoServer.serverUrl = null;
        TimeZone.setDefault(savedZone);
    }

    /** Makes the local time read the given hour (the minutes stay as they are). */
    public static void setLocalHour(int hour) {
        long utcHour = (System.currentTimeMillis() / HOUR_MS) % 24;
        TimeZone.setDefault(new SimpleTimeZone((int) ((hour - utcHour) * HOUR_MS), "test"));
    }

    /** Caches a fresh current weather and a forecast of hourly intervals from an hour ago on. */
    public static List<MomentWeather> cacheHomeWeather(int hours) {
        long now = System.currentTimeMillis();
        fresh(record(WeatherRequest.CURRENT));
        ForecastWeatherRecord forecast = (ForecastWeatherRecord) record(WeatherRequest.FORECAST);
        List<WeatherInterval> intervals = new ArrayList<>();
        List<MomentWeather> weathers = new ArrayList<>();
        for (int i = 0; i < hours; i++) {
            MomentWeather weather = new MomentWeather();
            weather.sky.precipitation.mode = "no";
            weathers.add(weather);
            intervals.add(new WeatherInterval(now + (i - 1) * HOUR_MS, now + i * HOUR_MS, weather));
        }
        forecast.setIntervals(intervals);
        fresh(forecast);
        return weathers;
    }

    private static WeatherCacheRecord record(String requestId) {
        LocationManager manager = YoModel.INSTANCE.getLocationManager();
        String id = manager.resolveId("#home");
        WeatherRequest request = new WeatherRequest(id, requestId);
        request.setProviderId(manager.findSelectedProviderId(id, requestId));
        return WeatherManager.getCache().getRecord(request, true);
    }

    private static void fresh(WeatherCacheRecord record) {
        record.setWeatherLoaded(true);
        record.setExpireTime(System.currentTimeMillis() + HOUR_MS);
    }

    public static List<String> notificationTitles(Context context) {
        List<String> titles = new ArrayList<>();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        for (Notification notification : Shadows.shadowOf(manager).getAllNotifications()) {
            titles.add(notification.extras.getString(Notification.EXTRA_TITLE));
        }
        return titles;
    }
}
