package timeutil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import i18n.Localizer;

/**
 * Formats a local time (ms, as the moment's local time) for the clock widget: the date as
 * "EEE, d MMM" (with the year and the time when asked), and the time of day as Morning (5-12),
 * Afternoon (12-17), Evening (17-22) or Night, translated.
 */
public class TimeTextFormatter {
    public String formatDate(long localTime, boolean withYear, boolean withTime) {
        String pattern = "EEE, d MMM" + (withYear ? " yyyy" : "") + (withTime ? " HH:mm" : "");
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(localTime));
    }

    public String formatTimeOfDay(long localTime) {
        long hour = ((localTime / 3600000L) % 24 + 24) % 24;
        String label;
        if (hour >= 5 && hour < 12) {
            label = "Morning";
        } else if (hour >= 12 && hour < 17) {
            label = "Afternoon";
        } else if (hour >= 17 && hour < 22) {
            label = "Evening";
        } else {
            label = "Night";
        }
        return Localizer.translate(label);
    }
}
