/*
 * Runnable that calls the static AlarmController.runPlayAlarmTone for the controller it holds.
 */
package app.alarm;

public final class OwnerRunnable implements Runnable {
    public final AlarmController owner;

    public OwnerRunnable(AlarmController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AlarmController.runPlayAlarmTone(this.owner);
    }
}
