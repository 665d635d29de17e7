/*
 * Script that runs a callback and then finishes itself. Without a delay, doStart runs the callback
 * at once. With a delay, a DelayTimer is created, and its tick listener runs the callback unless
 * the task was cancelled. After the callback, finish is skipped if the callback itself cancelled
 * the task.
 */
package rs.lib.mp.script;

import app.time.DelayTimer;

import app.model2.Runnable2;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

public final class CallbackScriptTask extends Script {
    private Runnable2 callback;
    private final EventListener<Event> listener;
    private DelayTimer script;

    public CallbackScriptTask(Runnable2 runnable) {
        this.callback = runnable;
        this.listener = new EventListener<Event>() {
            @Override
            public void onEvent(Event event) {
                // A tick that arrives after cancellation does nothing, so the callback never runs
                // for a cancelled task.
                if (CallbackScriptTask.this.isCancelled) {
                    return;
                }
                onFinish(CallbackScriptTask.this);
            }
        };
    }

    /**
     * Runs the callback delay ms after start, when the delay timer fires.
     */
    public CallbackScriptTask(Runnable2 runnable, long delay) {
        // Chains to the base constructor first so the listener exists before it is added to the
        // timer's onTick.
        this(runnable);
        this.script = new DelayTimer(delay, 1);
        this.script.onTick.add(this.listener);
    }

    public static final void onFinish(CallbackScriptTask task) {
        task.runCallbackAndFinish();
    }

    private final void runCallbackAndFinish() {
        Runnable2 runnable = this.callback;
        if (runnable != null) {
            runnable.run();
        }
        // Checked after the callback because the callback may cancel the task, and finish must not
        // follow a cancel.
        if (isCancelled) {
            return;
        }
        finish();
    }

    @Override
    protected void doStart() {
        DelayTimer delayTimer = this.script;
        if (delayTimer == null) {
            runCallbackAndFinish();
        } else {
            // The timer is reset before starting, so a restarted task waits the full delay again.
            delayTimer.reset();
            delayTimer.start();
        }
    }
}
