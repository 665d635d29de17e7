package yo.alarm.lib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import alarms.AlarmInstance;
import app.alarm.MainIntents;
import provider.AlarmsContract.InstancesUri;

/**
 * Moves alarm instances between states and is the receiver that applies each change to the
 * provider. States: 0 scheduled (armed with AlarmManager at its time), 5 firing (opens the main
 * activity with the instance's "_id"), 4 snoozed (rings again after {@link #SNOOZE_MINUTES}), 7
 * dismissed. Snooze and dismiss end the ringing and broadcast "deskclock.ALARM_DONE" with the
 * reason. {@link #debug} turns on its diagnostics and {@link #eventLogger} receives every alarm event
 * (category, action, label) for analytics; both are set by the host.
 */
public class AlarmStateManager extends BroadcastReceiver {
    public static final String ACTION_CHANGE_STATE = "yo.alarm.lib.CHANGE_STATE";
    public static final int SCHEDULED = 0;
    public static final int SNOOZED = 4;
    public static final int FIRED = 5;
    public static final int DISMISSED = 7;
    static final int SNOOZE_MINUTES = 10;

    public static boolean debug;
    public static EventLogger eventLogger;

    /** Receives one alarm event. */
    public interface EventLogger {
        void log(String category, String action, String label);
    }

    /** A broadcast to this receiver that puts the instance in the state, for the reason given. */
    public static Intent createStateChangeIntent(Context context, String reason, AlarmInstance instance, int state) {
        Intent intent = new Intent(ACTION_CHANGE_STATE);
        intent.setClass(context, AlarmStateManager.class);
        intent.setData(instance.getUri());
        intent.putExtra("reason", reason);
        intent.putExtra("alarm_state", state);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_CHANGE_STATE.equals(intent.getAction()) || intent.getData() == null) {
            return;
        }
        AlarmInstance instance = AlarmInstance.findById(context.getContentResolver(), Long.parseLong(intent.getData().getLastPathSegment()));
        if (instance == null) {
            return;
        }
        setState(context, instance, intent.getIntExtra("alarm_state", -1), intent.getStringExtra("reason"));
    }

    /** Applies the state to the instance and stores it; an unknown state number changes nothing. */
    static void setState(Context context, AlarmInstance instance, int state, String reason) {
        String action;
        switch (state) {
            case SCHEDULED:
                action = "Schedule";
                break;
            case SNOOZED:
                action = "Snooze";
                instance.time = System.currentTimeMillis() + SNOOZE_MINUTES * 60000L;
                break;
            case FIRED:
                action = "Fire";
                break;
            case DISMISSED:
                action = "Dismiss";
                break;
            default:
                return;
        }
        instance.state = state;
        ContentValues values = new ContentValues();
        values.put(InstancesUri.STATE, state);
        values.put(InstancesUri.TIME, instance.time);
        context.getContentResolver().update(instance.getUri(), values, null, null);
        if (eventLogger != null) {
            eventLogger.log("Alarm", action, reason);
        }
        if (state == FIRED) {
            AlarmService.active = true;
            Intent main = MainIntents.createMainIntent(context);
            main.putExtra("_id", instance.instanceId);
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(main);
            return;
        }
        if (state == SCHEDULED || state == SNOOZED) {
            scheduleInstance(context, instance);
        } else {
            getAlarmManager(context).cancel(createFireIntent(context, instance));
        }
        if (state == SNOOZED || state == DISMISSED) {
            AlarmService.active = false;
            Intent done = new Intent("deskclock.ALARM_DONE");
            done.putExtra("reason", reason);
            context.sendBroadcast(done);
        }
    }

    /** Arms AlarmManager to fire the instance at its time. */
    public static void scheduleInstance(Context context, AlarmInstance instance) {
        AlarmManager manager = getAlarmManager(context);
        PendingIntent operation = createFireIntent(context, instance);
        if (Build.VERSION.SDK_INT < 31 || manager.canScheduleExactAlarms()) {
            manager.setExact(AlarmManager.RTC_WAKEUP, instance.time, operation);
        } else {
            manager.set(AlarmManager.RTC_WAKEUP, instance.time, operation);
        }
    }

    private static PendingIntent createFireIntent(Context context, AlarmInstance instance) {
        Intent fire = createStateChangeIntent(context, "SCHEDULED", instance, FIRED);
        return PendingIntent.getBroadcast(context, (int) instance.instanceId, fire,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
