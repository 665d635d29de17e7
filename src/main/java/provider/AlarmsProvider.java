/*
 * Serves the alarms and instances tables of one SQLite database through a ContentProvider. Each
 * call maps its Uri to a table with table(). Then where() and whereArgs() together turn a second
 * path segment into a bound "_id = ?" condition. A successful insert, and any update or delete
 * that touches rows, calls notifyChange on the Uri. That reaches the cursors query registered for
 * it.
 */
package provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The alarm clock's ContentProvider (AlarmsContract): the tables "alarms" and "instances" in one
 * SQLite database. A Uri with an id at its end acts on that row only; values always go in as
 * parameters. Every change is told to the Uri's observers.
 */
public class AlarmsProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Nothing is opened here. SQLiteOpenHelper opens the file, and runs onCreate below on
        // first creation, only when getReadableDatabase or getWritableDatabase is first called.
        helper = new SQLiteOpenHelper(getContext(), "alarms.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE alarms (_id INTEGER PRIMARY KEY AUTOINCREMENT, hour INTEGER NOT NULL, "
                        + "minutes INTEGER NOT NULL, enabled INTEGER NOT NULL DEFAULT 1, label TEXT)");
                db.execSQL("CREATE TABLE instances (_id INTEGER PRIMARY KEY AUTOINCREMENT, alarm_id INTEGER, "
                        + "time INTEGER NOT NULL, alarm_state INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The table a Uri names: its first path segment. */
    private static String table(Uri uri) {
        String name = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
        if (!"alarms".equals(name) && !"instances".equals(name)) {
            throw new IllegalArgumentException("Unknown Uri " + uri);
        }
        return name;
    }

    /** Adds "_id = ?" to the selection when the Uri ends with an id. */
    private static String where(Uri uri, String selection) {
        // A one-segment path addresses the whole table, so the caller's selection passes through
        // unchanged, null included.
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        // The caller's selection is parenthesised so an OR inside it stays bound to the id; "a = ?
        // OR b = ?" becomes "(a = ? OR b = ?) AND _id = ?".
        return selection == null ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private static String[] whereArgs(Uri uri, String[] args) {
        if (uri.getPathSegments().size() < 2) {
            return args;
        }
        // The id placeholder comes last in the clause, so the id goes last among the arguments:
        // for .../alarms/5 with args {"1"} the result is {"1", "5"}. The segment is bound as text,
        // not parsed.
        String id = uri.getLastPathSegment();
        if (args == null) {
            return new String[] {id};
        }
        String[] all = new String[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = id;
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        // Ties the cursor to this Uri, so notifyChange on it tells the cursor's observers of later
        // changes.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        // SQLiteDatabase.insert returns -1 when the row could not be added; then null is returned
        // and no observer is told.
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        // The new row's Uri: .../alarms with id 7 gives .../alarms/7.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, where(uri, selection), whereArgs(uri, selectionArgs));
        // Observers are told only when at least one row changed.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), where(uri, selection), whereArgs(uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
    }
}
