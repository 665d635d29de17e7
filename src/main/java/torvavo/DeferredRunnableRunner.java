package torvavo;

public final class DeferredRunnableRunner implements Runnable {
    public final TorvaVo owner;
    public final Runnable action;

    public DeferredRunnableRunner(TorvaVo dialogs, Runnable runnable) {
        this.owner = dialogs;
        this.action = runnable;
    }

    /**
     * run never calls action itself; TorvaVo.runDeferredRunnable receives it with the
     * owner.
     */
    public final void run() {
        TorvaVo.runDeferredRunnable(this.owner, this.action);
    }
}
