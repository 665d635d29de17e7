package alarm;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import provider.AlarmsContract.AlarmsUri;

/**
 * Reads the alarm clock's stored alarms from the alarms provider: queryAlarms gives the ids of the
 * alarms the selection (with its arguments, in the order given) picks; a null selection picks all.
 */
public final class AlarmRepository {

    private AlarmRepository() {
    }

    public static List<Long> queryAlarms(ContentResolver resolver, String selection, String[] selectionArgs, String sortOrder) {
        List<Long> ids = new ArrayList<>();
        Cursor cursor = resolver.query(AlarmsUri.CONTENT_URI, new String[] {"_id"}, selection, selectionArgs, sortOrder);
        if (cursor == null) {
            return ids;
        }
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }
}
