package app.time;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time helpers on millisecond values. GMT time is the device clock plus the GMT correction set
 * from the options. A "local" time is a GMT time with a location's zone offset (hours) added, so
 * its calendar fields are read in UTC. 0 stands for an unset time.
 */
public final class TimeFormat {
    public static final long UNDEFINED = 0L;
    public static final long MINUTE_MS = 60000L;
    public static final long HOUR_MS = 3600000L;
    public static final long DAY_MS = 86400000L;

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private static long gmtCorrectionMs;

    private TimeFormat() {
    }

    public static void setGmtCorrectionMinutes(int minutes) {
        gmtCorrectionMs = minutes * MINUTE_MS;
    }

    /** The current GMT time in ms. */
    public static long getGmt() {
        return System.currentTimeMillis() + gmtCorrectionMs;
    }

    public static long now() {
        return getGmt();
    }

    public static long currentGmtMillis() {
        return getGmt();
    }

    public static long getCurrentTime() {
        return getGmt();
    }

    public static boolean isUndefined(long time) {
        return time == UNDEFINED;
    }

    public static boolean isUnset(long time) {
        return time == UNDEFINED;
    }

    public static int compare(long a, long b) {
        return Long.compare(a, b);
    }

    /** The flag is accepted for the callers that pass it; the comparison is the same. */
    public static int compare(long a, long b, boolean flag) {
        return Long.compare(a, b);
    }

    /** The local time of a GMT time in a zone of timeZone hours. */
    public static long gmtToLocal(long gmt, float timeZone) {
        return gmt + Math.round(timeZone * HOUR_MS);
    }

    public static long applyTimeZone(long gmt, float timeZone) {
        return gmtToLocal(gmt, timeZone);
    }

    public static long getLocalNow(float timeZone) {
        return gmtToLocal(getGmt(), timeZone);
    }

    /** Midnight of the (local) day the time falls in. */
    public static long startOfDay(long time) {
        return Math.floorDiv(time, DAY_MS) * DAY_MS;
    }

    /** True when the GMT time falls on the device's current calendar day. */
    public static boolean isToday(long gmt) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(gmt);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(getGmt());
        return then.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /** The device zone's offset from GMT now, in minutes. */
    public static int getZoneOffsetMinutes() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    private static Calendar utc(long time) {
        Calendar c = Calendar.getInstance(UTC);
        c.setTimeInMillis(time);
        return c;
    }

    /** Hours of the day with their fraction, 0 <= h < 24. */
    public static float getHours(long time) {
        return Math.floorMod(time, DAY_MS) / (float) HOUR_MS;
    }

    /** Minutes of the hour with their fraction. */
    public static float getMinutes(long time) {
        return Math.floorMod(time, HOUR_MS) / (float) MINUTE_MS;
    }

    /** Seconds of the minute with their fraction. */
    public static float getSeconds(long time) {
        return Math.floorMod(time, MINUTE_MS) / 1000f;
    }

    public static int getSecond(long time) {
        return (int) (Math.floorMod(time, MINUTE_MS) / 1000);
    }

    public static int minuteOf(long time) {
        return (int) (Math.floorMod(time, HOUR_MS) / MINUTE_MS);
    }

    public static int secondOf(long time) {
        return getSecond(time);
    }

    /** Month 1..12. */
    public static int getMonth(long time) {
        return utc(time).get(Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth(long time) {
        return utc(time).get(Calendar.DAY_OF_MONTH);
    }

    /** Day of week 0..6, Sunday = 0. */
    public static int getDayOfWeek(long time) {
        return utc(time).get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** Parses an ISO time ("2024-05-01T10:00:00Z", with or without zone; no zone = UTC). */
    public static long parseTime(String text) {
        if (text == null || text.isEmpty()) {
            return UNDEFINED;
        }
        if (text.endsWith("Z")) {
            return Instant.parse(text).toEpochMilli();
        }
        try {
            return OffsetDateTime.parse(text).toInstant().toEpochMilli();
        } catch (java.time.format.DateTimeParseException e) {
            return LocalDateTime.parse(text).toInstant(ZoneOffset.UTC).toEpochMilli();
        }
    }

    private static String pattern(String pattern, long time) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(UTC);
        return f.format(new Date(time));
    }

    /** "yyyy-MM-dd HH:mm:ss", or "undefined" for an unset time. */
    public static String format(long time) {
        return isUndefined(time) ? "undefined" : pattern("yyyy-MM-dd HH:mm:ss", time);
    }

    public static String formatDate(long time) {
        return pattern("yyyy-MM-dd", time);
    }

    public static String formatTime(long time) {
        return pattern("HH:mm:ss", time);
    }
}
