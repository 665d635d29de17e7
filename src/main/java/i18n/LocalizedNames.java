/*
 * Turns fixed arrays of English keys into lists of names on each call, so each list uses the
 * translations known at that moment. A key with no translation comes back as its English name.
 */
package i18n;

import java.util.ArrayList;
import java.util.List;

/**
 * Month and weekday names in the UI language (through Localizer): months January..December
 * (index 0..11), weekdays Sunday..Saturday (index 0..6, as TimeFormat.getDayOfWeek counts).
 */
public final class LocalizedNames {
    private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    private static final String[] WEEKDAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
            "Saturday"};

    private LocalizedNames() {
    }

    /**
     * Builds a new list each time, in key order, so index i names the same month or weekday as key
     * i. Callers may change the returned list.
     */
    private static List<String> translate(String[] keys) {
        List<String> names = new ArrayList<>();
        for (String key : keys) {
            names.add(Localizer.translate(key));
        }
        return names;
    }

    public static List<String> monthNames() {
        return translate(MONTHS);
    }

    public static List<String> weekdayNames() {
        return translate(WEEKDAYS);
    }
}
