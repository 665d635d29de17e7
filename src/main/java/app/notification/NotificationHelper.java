package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import logging.Log2;

import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.Location;
import yo.lib.mp.model.location.LocationId;
import yo.lib.mp.model.weather.WeatherInterval;
import yo.notification.temperatureleap.NotificationWorker;
import yo.notification.temperatureleap.WeatherUpdateWorker;

/**
 * The tomorrow-temperature checker. Once a day, from CHECK_HOUR on (device time), the unique work
 * temperature_change_check loads the home weather and then checks it: when the temperature 24
 * hours from now differs from the present one by LEAP_DEGREES or more, a notification tells how.
 * A finished check marks the day done and queues the next day's check behind itself.
 */
public class NotificationHelper {
    public static final String WORK_NAME = "temperature_change_check";
    public static final int CHECK_HOUR = 18;
    public static final float LEAP_DEGREES = 5;
    public static final String PREFS = "weather_notifications";
    private static final String KEY_CHECK_DAY = "temperature_check_day";
    private static final long DAY_MS = TimeUnit.DAYS.toMillis(1);
    private static final int NOTIFICATION_ID = 2;

    private final Context context;
    private Location location;

    public NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Queues the check unless one is already waiting. */
    public void start() {
        schedule(ExistingWorkPolicy.KEEP);
    }

    /** Queues the check again, replacing the one that ended without checking. */
    public void rescheduleCheck() {
        schedule(ExistingWorkPolicy.REPLACE);
    }

    public boolean isCheckNeeded() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) >= CHECK_HOUR && prefs(context).getInt(KEY_CHECK_DAY, 0) != dayKey(now);
    }

    /** The home location, or null while there is no home to load weather for. */
    public Location findLocation() {
        if (location == null) {
            location = selectHome("temperatureCheck");
        } else {
            location.refresh();
        }
        return location.isStubLocation() ? null : location;
    }

    public void checkTemperature() {
        Location location = findLocation();
        if (location != null) {
            location.weather.forecast.update();
            long now = System.currentTimeMillis();
            Float present = readTemperature(location.weather.forecast.findInterval(now));
            Float tomorrow = readTemperature(location.weather.forecast.findInterval(now + DAY_MS));
            Log2.info("NotificationHelper", "checkTemperature: now=" + present + ", tomorrow=" + tomorrow);
            if (present != null && tomorrow != null) {
                TemperatureSample sample = new TemperatureSample(now, present, now + DAY_MS, tomorrow);
                if (sample.getValueSpan() >= LEAP_DEGREES) {
                    String change = sample.getEndValue() > sample.getStartValue() ? "warmer" : "colder";
                    notify(context, NOTIFICATION_ID, "Tomorrow will be " + change,
                            Math.round(sample.getEndValue()) + "° tomorrow, " + Math.round(sample.getStartValue()) + "° now");
                }
            }
        }
        prefs(context).edit().putInt(KEY_CHECK_DAY, dayKey(Calendar.getInstance())).apply();
        schedule(ExistingWorkPolicy.APPEND_OR_REPLACE);
    }

    /** Milliseconds until the check is due: 0 when it is due now, else until CHECK_HOUR. */
    public long getDelayToNextCheck() {
        if (isCheckNeeded()) {
            return 0;
        }
        return delayUntilHour(CHECK_HOUR);
    }

    private void schedule(ExistingWorkPolicy policy) {
        long delay = getDelayToNextCheck();
        Log2.info("NotificationHelper", "schedule: delayMs=" + delay + ", policy=" + policy);
        OneTimeWorkRequest load = new OneTimeWorkRequest.Builder(WeatherUpdateWorker.class)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .build();
        OneTimeWorkRequest check = new OneTimeWorkRequest.Builder(NotificationWorker.class).build();
        WorkManager.getInstance(context).beginUniqueWork(WORK_NAME, policy, load).then(check).enqueue();
    }

    private static Float readTemperature(WeatherInterval interval) {
        return interval == null ? null : TemperatureUtil.getTemperature(interval);
    }

    /**
     * A location of its own selected at the home, loading its weather. Callers refresh it, as the
     * home may resolve to another place once the app has loaded.
     */
    public static Location selectHome(String name) {
        Location location = new Location(YoModel.INSTANCE.getLocationManager(), name);
        location.select(LocationId.HOME);
        return location;
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The day of a time, as one number: year * 1000 + day of the year. */
    public static int dayKey(Calendar time) {
        return time.get(Calendar.YEAR) * 1000 + time.get(Calendar.DAY_OF_YEAR);
    }

    /** Milliseconds from now to the next time the clock shows hour:00. */
    public static long delayUntilHour(int hour) {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis() - now.getTimeInMillis();
    }

    /** Posts a weather notification on the app's weather channel. */
    public static void notify(Context context, int id, String title, String text) {
        String channelId = "weather";
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(channelId, "Weather", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
