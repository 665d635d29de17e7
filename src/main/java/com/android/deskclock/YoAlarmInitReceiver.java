package com.android.deskclock;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.PowerManager;

import java.util.Calendar;

import alarms.AlarmInstance;
import app.alarm2.AlarmInitTask;
import provider.AlarmsContract.AlarmsUri;
import provider.AlarmsContract.InstancesUri;
import yo.alarm.lib.AlarmStateManager;

/**
 * Re-arms the stored alarms after a boot or a time or time-zone change (AlarmManager forgets its
 * alarms then). The work runs as an AlarmInitTask on a background thread while a partial wake lock
 * keeps the device awake; initAlarm releases the lock when done. Every enabled alarm gets its next
 * ringing: a waiting (scheduled or snoozed) instance of it is armed again, otherwise a new instance
 * is stored for the next time its hour and minutes come.
 */
public class YoAlarmInitReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "yo:AlarmInit");
        wakeLock.acquire(60000);
        PendingResult result = goAsync();
        new Thread(() -> {
            new AlarmInitTask(this, context.getApplicationContext(), intent, wakeLock).run();
            if (result != null) {
                result.finish();
            }
        }, "AlarmInit").start();
    }

    public static void initAlarm(YoAlarmInitReceiver receiver, Context context, Intent intent, PowerManager.WakeLock wakeLock) {
        try {
            Cursor alarms = context.getContentResolver().query(AlarmsUri.CONTENT_URI, new String[] {"_id", AlarmsUri.HOUR, AlarmsUri.MINUTES},
                    AlarmsUri.ENABLED + " = ?", new String[] {"1"}, null);
            if (alarms == null) {
                return;
            }
            try {
                while (alarms.moveToNext()) {
                    rearm(context, alarms.getLong(0), alarms.getInt(1), alarms.getInt(2));
                }
            } finally {
                alarms.close();
            }
        } finally {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    private static void rearm(Context context, long alarmId, int hour, int minutes) {
        AlarmInstance instance = null;
        Cursor cursor = context.getContentResolver().query(InstancesUri.CONTENT_URI, null,
                InstancesUri.ALARM_ID + " = ? AND " + InstancesUri.STATE + " IN (?, ?)",
                new String[] {String.valueOf(alarmId), String.valueOf(AlarmStateManager.SCHEDULED), String.valueOf(AlarmStateManager.SNOOZED)},
                InstancesUri.TIME);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    instance = AlarmInstance.fromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        if (instance == null) {
            instance = new AlarmInstance();
            instance.alarmId = alarmId;
            instance.time = nextTime(System.currentTimeMillis(), hour, minutes);
            ContentValues values = new ContentValues();
            values.put(InstancesUri.ALARM_ID, alarmId);
            values.put(InstancesUri.TIME, instance.time);
            values.put(InstancesUri.STATE, AlarmStateManager.SCHEDULED);
            instance.instanceId = Long.parseLong(context.getContentResolver().insert(InstancesUri.CONTENT_URI, values).getLastPathSegment());
        }
        AlarmStateManager.scheduleInstance(context, instance);
    }

    /** The first time after now (ms) at which the local clock shows hour:minutes. */
    static long nextTime(long now, int hour, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return calendar.getTimeInMillis();
    }
}
