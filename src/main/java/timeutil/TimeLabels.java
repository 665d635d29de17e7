package timeutil;

/**
 * Labels of the clock widget: the detail line (weekday, day and month, in the order of the
 * locale: day before month except for English "en_us") and a time zone as "GMT+5:30".
 */
public final class TimeLabels {
    private TimeLabels() {
    }

    public static String buildDetail(String monthName, String weekdayName, String day, String localeId) {
        if ("en_us".equals(localeId)) {
            return weekdayName + ", " + monthName + " " + day;
        }
        return weekdayName + ", " + day + " " + monthName;
    }

    public static String formatTimeZone(float hours) {
        int minutes = Math.round(Math.abs(hours) * 60);
        String text = "GMT" + (hours < 0 ? "-" : "+") + minutes / 60;
        return minutes % 60 == 0 ? text : text + ":" + String.format("%02d", minutes % 60);
    }
}
