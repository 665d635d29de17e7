/*
 * A Runnable that, when run, calls the static ExtraPart.onRun with the ExtraPart captured at
 * construction.
 */
package app.task;

public final class ClockRunnable implements Runnable {
    public final ExtraPart extraPart;

    public ClockRunnable(ExtraPart extraPart) {
        this.extraPart = extraPart;
    }

    @Override
    public final void run() {
        ExtraPart.onRun(this.extraPart);
    }
}
