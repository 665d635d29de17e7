/*
 * Drives an alarm that fires while the home screen is up: it looks up the alarm instance by id,
 * shows the in-app prompt and plays the tone, then snoozes or dismisses it by broadcasting a state
 * change. Alarms come in through handleAlarmIntent or handleAlarmInstance, and both throw unless
 * the host app has finished loading. The current alarmInstance is the shared state: snooze,
 * dismiss and the done broadcast clear it, and PromptListener checks it before acting. A receiver
 * for the done broadcast and a wake timer that drops the keep-screen-on flag after the system
 * screen-off timeout are set up and torn down around each alarm.
 */
package app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import java.util.concurrent.TimeUnit;

import alarms.AlarmInstance;
import app.model2.BuildFlags;
import app.model2.ErrorReporter;
import yo.host.ui.AppActivity;
import app.forecast.AlarmPrompt;
import app.host.HostApp;
import app.runtime.AppRuntime;
import player.AlarmPlayer;
import profiling.Profiler;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import app.time.DelayTimer;
import text.StringUtils;
import yo.activity.MainActivity;
import yo.alarm.lib.AlarmService;
import yo.alarm.lib.AlarmStateManager;

public class AlarmController {
    final HomeScreen host;
    private AlarmPlayer alarmPlayer;
    /**
     * Alarm being handled now, or null when none is. It is package-visible so PromptListener can
     * check it before acting on a prompt result.
     */
    AlarmInstance alarmInstance;
    private DelayTimer wakeTimer;
    /**
     * Created once and reused, so the same object can be added to and later removed from the
     * prompt's onChange signal.
     */
    final EventListener<Event> promptListener = new PromptListener(this);
    private BroadcastReceiver alarmDoneReceiver;
    /**
     * The constructor replaces this value with the system screen-off timeout before anything else
     * reads it.
     */
    private long timeoutMs = 10000;
    private EventListener wakeTickListener = new EventListener<Event>() {
        @Override
        public void onEvent(Event event) {
            // A tick that arrives after stopWakeTimer has cleared the timer is ignored.
            if (AlarmController.this.wakeTimer == null) {
                return;
            }
            AlarmController.this.log("onWakeTimerTick::onEvent");
            // The timer is dropped first and is only restarted below when part of the timeout
            // remains.
            AlarmController.this.stopWakeTimer();
            if (AlarmController.this.getMainActivity().isKeepScreenOn()) {
                // Time since the host last started. For example, with a 60000 ms timeout and 45000
                // ms elapsed, the timer restarts for 15000 ms; at 60000 ms or more the flag is
                // cleared instead.
                long wakeTime = System.currentTimeMillis() - AlarmController.this.host.getLastStartTime();
                if (wakeTime >= AlarmController.this.timeoutMs) {
                    AlarmController.this.getMainActivity().clearKeepScreenOn();
                    return;
                }
                AlarmController.this.startWakeTimer(AlarmController.this.timeoutMs - wakeTime);
            }
        }
    };

    public AlarmController(HomeScreen host) {
        this.host = host;
        this.alarmPlayer = new AlarmPlayer(host.getActivity());
        // Reads the system screen-off timeout in milliseconds. The -1 default is returned when the
        // setting is absent, and it is replaced below by one minute, 60000 ms.
        this.timeoutMs = Settings.System.getLong(getMainActivity().getContentResolver(), "screen_off_timeout", -1);
        if (this.timeoutMs == -1) {
            this.timeoutMs = TimeUnit.MINUTES.toMillis(1);
        }
    }

    public void handleAlarmIntent(final Intent intent) {
        // This throws rather than queueing, so callers must wait for the load task before
        // delivering alarms.
        if (!HostApp.getInstance().isLoadTaskFinished()) {
            throw new IllegalStateException("HostModel is not loaded yet");
        }
        // An intent without the instance id extra is logged and dropped.
        if (!intent.hasExtra("_id")) {
            log("handleAlarmIntent(), alarm intent has NO alarm instance id");
            return;
        }
        startAlarm(intent.getLongExtra("_id", -1));
    }

    public void handleAlarmInstance(AlarmInstance alarmInstance) {
        if (!HostApp.getInstance().isLoadTaskFinished()) {
            throw new IllegalStateException("HostModel is not loaded yet");
        }
        startAlarm(alarmInstance.instanceId);
    }

    private void startAlarm(long alarmInstanceId) {
        // The done receiver is registered before the lookup. The call does nothing if a receiver
        // is already registered, so repeated alarms do not stack receivers. The receiver stays
        // registered even when the lookup finds nothing.
        registerReceiver();
        this.alarmInstance = AlarmInstance.findById(getMainActivity().getContentResolver(), alarmInstanceId);
        log("handleAlarmStart(), myAlarmInstance=" + this.alarmInstance + ", alarmInstanceId=" + alarmInstanceId);
        // An id with no stored instance ends here, and no prompt or tone is started.
        if (this.alarmInstance == null) {
            return;
        }
        // Fails fast when the GL thread controller is missing, before anything is posted.
        StringUtils.requireNotNull(getModel().getGlThread(), "GL thread controller is null");
        // The UI-thread runnable is posted even when the GL thread is not ready. In that case only
        // the GL-side step is skipped, and it is reported as an error.
        getMainActivity().runOnUiThread(new OwnerRunnable(this));
        if (!getModel().isGlReady()) {
            ErrorReporter.INSTANCE.report(new IllegalStateException("GL thread is not ready yet"));
        } else {
            getModel().getGlThread().post(new ForwardingRunnable(this));
        }
    }

    // Entry points used by the runnables posted to the UI and GL threads.
    public static void runUnlistenPrompt(AlarmController controller) {
        controller.unlistenPrompt();
    }

    public static void runShowPromptDialog(AlarmController controller) {
        controller.showPromptDialog();
    }

    public static void runPlayAlarmTone(AlarmController controller) {
        controller.playAlarmTone();
    }

    private void playAlarmTone() {
        this.alarmPlayer.play(this.alarmInstance);
    }

    /**
     * Subscribes promptListener to the prompt's changes and then shows the prompt. PromptListener
     * removes itself on the first change. Nothing happens once the host is disposed.
     */
    private void unlistenPrompt() {
        if (this.host.isDisposed()) {
            return;
        }
        AlarmPrompt prompt = getModel().getScreen().getAlarmLayer().getPrompt();
        prompt.onChange.addListener(this.promptListener);
        prompt.show();
    }

    private void showPromptDialog() {
        if (this.host.isDisposed()) {
            return;
        }
        AlarmPrompt prompt = getModel().getScreen().getAlarmLayer().getPrompt();
        // The prompt is reset only while it is shown; otherwise the call does nothing.
        if (prompt.isShown()) {
            prompt.reset();
        }
    }

    public boolean isAlarmServiceActive() {
        return AlarmService.isActive();
    }

    public void pause() {
        if (getMainActivity().isKeepScreenOn()) {
            getMainActivity().clearKeepScreenOn();
        }
        // Leaving the screen with an alarm running snoozes it with reason PAUSE, so the broadcast
        // carries SNOOZE_PAUSE. It then posts a follow-up step to the GL thread.
        if (this.alarmInstance != null) {
            snoozeAlarm("PAUSE");
            getModel().getGlThread().post(new SecondaryForwardingRunnable(this));
        }
    }

    /**
     * Unlike dispose, this leaves the alarm player untouched.
     */
    public void stopAll() {
        stopWakeTimer();
        unregisterReceiver();
    }

    public void dispose() {
        if (BuildFlags.debug) {
            log("dispose");
        }
        this.alarmPlayer.stop();
        this.alarmPlayer.release();
        stopWakeTimer();
        unregisterReceiver();
    }

    /**
     * Any running timer is stopped first, so at most one timer and one listener subscription exist
     * at a time.
     */
    private void startWakeTimer(long ms) {
        // Logs whole seconds; for example, 59999 ms logs 59.
        log("startWakeTimer: %d sec", Long.valueOf(ms / 1000));
        stopWakeTimer();
        this.wakeTimer = new DelayTimer(ms, 1);
        this.wakeTimer.tickSignal.add(this.wakeTickListener);
        this.wakeTimer.start();
    }

    /**
     * Repeated calls do nothing once the timer is null. Removing the listener keeps a stopped
     * timer from calling back into this controller.
     */
    private void stopWakeTimer() {
        if (this.wakeTimer == null) {
            return;
        }
        log("stopWakeTimer");
        this.wakeTimer.stop();
        this.wakeTimer.tickSignal.remove(this.wakeTickListener);
        this.wakeTimer = null;
    }

    final void snoozeAlarm(String reason) {
        log("snoozeAlarm: %s", reason);
        Profiler.flush();
        this.alarmPlayer.stop();
        if (getMainActivity().isKeepScreenOn()) {
            getMainActivity().clearKeepScreenOn();
        }
        // The intent is built from alarmInstance before the field is cleared on the next line; in
        // the other order the state change would carry a null instance. The numeric state argument
        // is passed as it stands.
        Intent broadcast = AlarmStateManager.createStateChangeIntent(getMainActivity().getApplicationContext(), "SNOOZE_" + reason, this.alarmInstance, 4);
        this.alarmInstance = null;
        getMainActivity().sendBroadcast(broadcast);
    }

    final void dismissAlarm(String reason) {
        log("dismissAlarm()");
        Profiler.flush();
        this.alarmPlayer.stop();
        Intent broadcast = AlarmStateManager.createStateChangeIntent(getMainActivity().getApplicationContext(), "DISMISS_" + reason, this.alarmInstance, 7);
        this.alarmInstance = null;
        getMainActivity().sendBroadcast(broadcast);
        // Unlike snooze, this keeps the keep-screen-on flag and starts the wake timer for the full
        // timeout, so the screen stays on until the timeout runs out.
        if (getMainActivity().isKeepScreenOn()) {
            startWakeTimer(this.timeoutMs);
        }
    }

    /**
     * Prefixes each message with the controller tag. The args are passed through for the %d and %s
     * placeholders that callers use.
     */
    final void log(String message, Object... args) {
        AppRuntime.log("MainAlarmController::" + message, args);
    }

    /**
     * Handles the done broadcast. The receiver is removed first, so it handles at most one
     * broadcast per registration.
     */
    private void onAlarmDone(Intent intent) {
        log("onAlarmDone: %s", intent.getStringExtra("reason"));
        unregisterReceiver();
        // A snooze or dismiss from this controller has already set alarmInstance to null, so a
        // done broadcast that follows one only logs.
        if (this.alarmInstance == null) {
            log("onAlarmDone: NO current alarm running!");
            return;
        }
        this.alarmInstance = null;
        getModel().getGlThread().post(new SecondaryForwardingRunnable(this));
        this.alarmPlayer.stop();
        if (getMainActivity().isKeepScreenOn()) {
            getMainActivity().clearKeepScreenOn();
        }
    }

    final MainActivity getMainActivity() {
        return (MainActivity) this.host.getActivity();
    }

    final AppActivity getModel() {
        return this.host.getAppActivity();
    }

    private void registerReceiver() {
        // A second call while a receiver is registered returns at once.
        if (this.alarmDoneReceiver != null) {
            return;
        }
        log("registerReceiver");
        this.alarmDoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("deskclock.ALARM_DONE".equals(intent.getAction())) {
                    AlarmController.this.onAlarmDone(intent);
                }
            }
        };
        this.host.requireActivity().registerReceiver(this.alarmDoneReceiver, new IntentFilter("deskclock.ALARM_DONE"));
    }

    private void unregisterReceiver() {
        // Clearing the field afterwards lets registerReceiver register again for the next alarm.
        if (this.alarmDoneReceiver == null) {
            return;
        }
        log("unRegisterReceiver");
        this.host.getActivity().unregisterReceiver(this.alarmDoneReceiver);
        this.alarmDoneReceiver = null;
    }
}
