/*
 * Counts how many activities are started and how many are resumed, using the application lifecycle
 * callbacks, and reduces the two counts to one of three states. The state is foreground when any
 * activity is resumed, visible when some are started but none resumed, and background when none
 * are started. Each start, resume, pause or stop adjusts a counter and then recomputes the state.
 * stateChanged is dispatched only when the result differs from the stored state. Unmatched pauses
 * and stops that leave resumed activities behind are logged and corrected, so the resumed counter
 * does not go negative.
 */
package app.host;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import rs.lib.mp.event.Signal;
import logging.Log2;

public class ActivityStateTracker implements Application.ActivityLifecycleCallbacks {

    private int startedCount;
    private int resumedCount;
    private static String logTag;
    public static int STATE_FOREGROUND;
    public static int STATE_VISIBLE;
    public static int STATE_BACKGROUND;
    public Signal stateChanged;
    public int state;

    static {
        ActivityStateTracker.logTag = "ActivityLifecycle";
        ActivityStateTracker.STATE_FOREGROUND = 1;
        ActivityStateTracker.STATE_VISIBLE = 2;
        ActivityStateTracker.STATE_BACKGROUND = 3;
    }

    /**
     * The order of checks matters: any resumed count means foreground, so a resumed count with
     * nothing started is inconsistent and throws. For example, started=2 and resumed=0 gives
     * VISIBLE, while started=1 and resumed=1 gives FOREGROUND.
     */
    private int computeState() {
        int started = this.startedCount;
        if (started == 0 && this.resumedCount == 0) {
            return ActivityStateTracker.STATE_BACKGROUND;
        }
        if (this.resumedCount > 0) {
            if (started == 0) {
                throw new IllegalStateException("started=0 and resumed=" + this.resumedCount);
            }
            return ActivityStateTracker.STATE_FOREGROUND;
        } else {
            if (started <= 0) {
                throw new IllegalStateException("started=" + this.startedCount + ", resumed=" + this.resumedCount);
            }
            return ActivityStateTracker.STATE_VISIBLE;
        }
    }

    private void logMessage(String message) {
        Log.d(ActivityStateTracker.logTag, message);
    }

    private void updateState() {
        int resumed;
        resumed = this.resumedCount;
        if (resumed < 0) {
            throw new RuntimeException("resumed < 0");
        }
        // A negative count is fatal here, before computeState runs, because computeState assumes
        // both counts are non-negative.
        resumed = this.startedCount;
        if (resumed < 0) {
            throw new RuntimeException("started < 0");
        }
        final int newState;
        newState = this.computeState();
        // Returning early on an unchanged state keeps listeners from being notified on every
        // lifecycle step, such as resuming a second activity while already in the foreground.
        if (this.state == newState) {
            return;
        }
        this.state = newState;
        this.logMessage("change, this.state=" + this.describeState(newState));
        this.stateChanged.dispatch(null);
    }

    public ActivityStateTracker() {
        this.stateChanged = new Signal<>();
        this.state = ActivityStateTracker.STATE_BACKGROUND;
    }

    public String describeState(int state) {
        if (state == ActivityStateTracker.STATE_FOREGROUND) {
            return "landscape/foreground";
        } else if (state == ActivityStateTracker.STATE_VISIBLE) {
            return "visible";
        } else if (state == ActivityStateTracker.STATE_BACKGROUND) {
            return "background";
        } else throw new IllegalStateException("Unexpected state=" + state);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        logMessage("paused, Activity=" + activity);
        // A pause with no matching resume is logged with device details instead of decrementing,
        // so resumedCount never drops below zero on this path.
        if (this.resumedCount == 0) {
            Log2.warn("paused(), myResumed=0, model=" + Build.MODEL + ", manufacturer=" + Build.MANUFACTURER
                + ", A" + Build.VERSION.RELEASE);
        } else {
            this.resumedCount--;
        }
        updateState();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logMessage("resumed, Activity=" + activity);
        this.resumedCount++;
        updateState();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The counter is updated and the state recomputed before logging, so the state listeners
        // run ahead of the "started" log line.
        this.startedCount++;
        updateState();
        logMessage("started, Activity=" + activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.startedCount--;
        logMessage("stopped, Activity=" + activity);
        // No started activity can still be resumed; report and reset the counter
        if (this.startedCount == 0 && this.resumedCount > 0) {
            Log2.error("stopped(), started=0, resumed>0",
                "started=" + 0 + " and resumed=" + this.resumedCount + ", model=" + Build.MODEL + ", manufacturer=" + Build.MANUFACTURER
                    + ", A" + Build.VERSION.RELEASE);
            this.resumedCount = 0;
        }
        updateState();
    }
}
