package alarms;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import provider.AlarmsContract.InstancesUri;

/**
 * One ringing of a stored alarm, a row of the provider's instances table: the alarm it belongs to,
 * its ring time (milliseconds) and its state number (0 scheduled, 4 snoozed, 5 firing, 7 dismissed).
 */
public class AlarmInstance {
    public long instanceId;
    public long alarmId;
    public long time;
    public int state;

    /** The instance's row in the provider. */
    public Uri getUri() {
        return ContentUris.withAppendedId(InstancesUri.CONTENT_URI, instanceId);
    }

    /** Reads the instance with the id from the provider; null when there is none. */
    public static AlarmInstance findById(ContentResolver resolver, long id) {
        Cursor cursor = resolver.query(ContentUris.withAppendedId(InstancesUri.CONTENT_URI, id), null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** The instance in the cursor's current row. */
    public static AlarmInstance fromCursor(Cursor cursor) {
        AlarmInstance instance = new AlarmInstance();
        instance.instanceId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        instance.alarmId = cursor.getLong(cursor.getColumnIndexOrThrow(InstancesUri.ALARM_ID));
        instance.time = cursor.getLong(cursor.getColumnIndexOrThrow(InstancesUri.TIME));
        instance.state = cursor.getInt(cursor.getColumnIndexOrThrow(InstancesUri.STATE));
        return instance;
    }

    @Override
    public String toString() {
        return "AlarmInstance{id=" + instanceId + ", alarmId=" + alarmId + ", time=" + time + ", state=" + state + "}";
    }
}
