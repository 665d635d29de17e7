package app.alarm3;

import android.database.Cursor;

import java.util.LinkedHashMap;
import java.util.Map;

import app.runtime.AppRuntime;
import provider.AlarmsContract.AlarmsUri;

/**
 * The app's view of the alarm clock's stored alarms (read from the alarms provider): getAlarms()
 * gives them by id, each telling whether it is on.
 */
public class AlarmManager {
    public static final AlarmManager instance = new AlarmManager();

    public Map<String, Alarm> getAlarms() {
        Map<String, Alarm> alarms = new LinkedHashMap<>();
        Cursor cursor = AppRuntime.getInstance().getContext().getContentResolver().query(AlarmsUri.CONTENT_URI,
                new String[] {"_id", AlarmsUri.ENABLED}, null, null, null);
        if (cursor == null) {
            return alarms;
        }
        try {
            while (cursor.moveToNext()) {
                alarms.put(cursor.getString(0), new Alarm(cursor.getInt(1) != 0));
            }
        } finally {
            cursor.close();
        }
        return alarms;
    }

    /** One stored alarm. */
    public static class Alarm {
        private final boolean enabled;

        Alarm(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
