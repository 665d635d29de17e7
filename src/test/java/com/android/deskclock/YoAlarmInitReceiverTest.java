/*
 * Stores alarm rows and one alarm instance row through the alarms content provider, sends a boot
 * broadcast, then reads the scheduled alarms back from Robolectric's shadow AlarmManager. The test
 * waits for exactly two scheduled alarms: the enabled alarm an hour back, and the pre-stored
 * instance of the 6:00 alarm. The disabled twin adds no alarm. The daily alarm must end up with
 * exactly one instance row.
 */
package com.android.deskclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import provider.AlarmsContract;
import yo.start.Waits;

/** A boot broadcast re-arms the stored alarms with AlarmManager. */
@RunWith(RobolectricTestRunner.class)
public class YoAlarmInitReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes hour, minutes and enabled (as 1 or 0) and returns the row id parsed from the inserted
     * URI, so instance rows can refer to the alarm.
     */
    private long storeAlarm(int hour, int minutes, boolean enabled) {
        ContentValues values = new ContentValues();
        values.put("hour", hour);
        values.put("minutes", minutes);
        values.put("enabled", enabled ? 1 : 0);
        return ContentUris.parseId(app.getContentResolver().insert(AlarmsContract.AlarmsUri.CONTENT_URI, values));
    }

    @Test
    public void bootReArmsEnabledAlarmsAndKeepsASnoozedInstance() throws Exception {
        // Read once so every expected time below is relative to the same instant.
        long now = System.currentTimeMillis();
        Calendar past = Calendar.getInstance();
        // An hour earlier makes the next occurrence about 23 hours ahead, e.g. now 14:20 gives an
        // alarm at 13:20 that next rings 13:20 tomorrow.
        past.setTimeInMillis(now - 3600000);
        long daily = storeAlarm(past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE), true);
        // Same time but disabled; if it were armed, the count of two below would never be reached.
        storeAlarm(past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE), false);
        long snoozedAlarm = storeAlarm(6, 0, true);
        ContentValues snoozed = new ContentValues();
        snoozed.put("alarm_id", snoozedAlarm);
        snoozed.put("time", now + 300000);
        // The state the test treats as snoozed; with time now + 300000 (five minutes) it should be
        // armed as stored, not at 6:00.
        snoozed.put("alarm_state", 4);
        app.getContentResolver().insert(AlarmsContract.InstancesUri.CONTENT_URI, snoozed);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Polls until the receiver's work has scheduled exactly two alarms.
        Waits.until(() -> alarms.getScheduledAlarms().size() == 2, 10);

        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            times.add(alarm.triggerAtTime);
        }
        // Sorting makes the check independent of scheduling order; the five-minute instance is
        // always earlier than the roughly 23-hour daily one.
        Collections.sort(times);
        // The snoozed instance keeps its time; the daily alarm whose time has passed today rings tomorrow.
        assertEquals(now + 300000, (long) times.get(0));
        long expected = YoAlarmInitReceiver.nextTime(now, past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE));
        assertEquals(expected, (long) times.get(1));
        assertEquals(true, expected > now && expected - now <= 24 * 3600000L);
        // Exactly one instance for the daily alarm: boot creates it and makes no duplicate.
        Cursor cursor = app.getContentResolver().query(AlarmsContract.InstancesUri.CONTENT_URI, null, "alarm_id = ?", new String[] {String.valueOf(daily)}, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
        // Drains work still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
