package provider;

import android.net.Uri;

import app.provider.ContentProviders;

/**
 * The alarm clock's content provider contract: the Uris of its two tables under the authority the
 * host sets (ContentProviders), the alarms (hour, minutes, enabled, label) and their instances (the
 * alarm id, the ring time in milliseconds and the state number).
 */
public final class AlarmsContract {
    public static final String AUTHORITY = ContentProviders.getAuthority();

    private AlarmsContract() {
    }

    /** The stored alarms. */
    public static final class AlarmsUri {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/alarms");
        public static final String HOUR = "hour";
        public static final String MINUTES = "minutes";
        public static final String ENABLED = "enabled";
        public static final String LABEL = "label";
    }

    /** One ringing of an alarm: its time and its state (0 scheduled, 4 snoozed, 5 firing, 7 dismissed). */
    public static final class InstancesUri {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/instances");
        public static final String ALARM_ID = "alarm_id";
        public static final String TIME = "time";
        public static final String STATE = "alarm_state";
    }
}
