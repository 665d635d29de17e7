/*
 * Reacts to the alarm prompt finishing. It unsubscribes from the prompt, reads the user's choice
 * and hands it to the UI thread. There, choice 1 snoozes the alarm and finishes the activity, and
 * choice 2 dismisses it.
 */
package app.alarm;

import app.forecast.AlarmPrompt;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

class PromptListener implements EventListener<Event> {
    final AlarmController controller;

    PromptListener(AlarmController controller) {
        this.controller = controller;
    }

    public static void runHandlePromptResult(PromptListener listener, int choice) {
        listener.handlePromptResult(choice);
    }

    @Override
    public void onEvent(Event event) {
        AlarmPrompt prompt = this.controller.getModel().getScreen().getAlarmLayer().getPrompt();
        // Removing itself first means one prompt change yields one result.
        prompt.onChange.removeListener(this.controller.promptListener);
        int choice = prompt.choice;
        this.controller.log("onAlarmPromptFinish: result=%d", Integer.valueOf(choice));
        this.controller.getMainActivity().runOnUiThread(new PromptResultRunnable(this, choice));
    }

    private void handlePromptResult(final int choice) {
        // A result that arrives after the host is disposed, or after the alarm has already been
        // snoozed, dismissed or finished, is dropped.
        if (this.controller.host.isDisposed() || this.controller.alarmInstance == null) {
            return;
        }
        // Any choice other than 1 or 2 leaves the alarm running.
        if (choice == 1) {
            this.controller.snoozeAlarm("MAIN_DIALOG");
            this.controller.getMainActivity().finish();
        } else if (choice == 2) {
            this.controller.dismissAlarm("MAIN_DIALOG");
        }
    }
}
