/*
 * Carries a prompt choice onto the UI thread and there calls PromptListener.runHandlePromptResult
 * with it, because handlePromptResult itself is private.
 */
package app.alarm;

public final class PromptResultRunnable implements Runnable {
    public final PromptListener listener;
    public final int result;

    public PromptResultRunnable(PromptListener promptListener, int result) {
        this.listener = promptListener;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PromptListener.runHandlePromptResult(this.listener, this.result);
    }
}
