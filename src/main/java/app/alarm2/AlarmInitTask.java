/*
 * Runnable that holds a receiver, context, intent and wake lock given at construction and, when
 * run, passes all four to the static YoAlarmInitReceiver.initAlarm, so that call can be posted and
 * run later.
 */
package app.alarm2;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.android.deskclock.YoAlarmInitReceiver;

public final class AlarmInitTask implements Runnable {
    public final YoAlarmInitReceiver receiver;
    public final Context context;
    public final Intent intent;
    /**
     * Passed on to initAlarm as is; this task neither acquires nor releases the wake lock.
     */
    public final PowerManager.WakeLock wakeLock;

    public AlarmInitTask(YoAlarmInitReceiver receiver, Context context, Intent intent, PowerManager.WakeLock wakeLock) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
        this.wakeLock = wakeLock;
    }

    @Override
    public final void run() {
        YoAlarmInitReceiver.initAlarm(receiver, context, intent, wakeLock);
    }
}
