package torvavo;

import kotlin.jvm.functions.Function0;

/**
 * Adapts a Function0 to Runnable; run hands it to TorvaVo.runDeferredAction.
 */
public final class DeferredActionRunner implements Runnable {
    public final Function0 task;

    public DeferredActionRunner(Function0 task) {
        this.task = task;
    }

    public final void run() {
        TorvaVo.runDeferredAction(this.task);
    }
}
