package app.guide;

import app.model2.Runnable2;

/**
 * The deferred step posted by TimeSwipeRefreshListener. run() refreshes the tutorial hint text and
 * layout when the thread controller executes it.
 */
public final class ListenerRunnable implements Runnable2 {
    public final TimeSwipeRefreshListener target;

    /**
     * Constructs a runnable for a time-swipe refresh event.
     * <p>
     * Stores a reference to the {@link TimeSwipeRefreshListener} instance
     * so that the {@link #run()} method can delegate the update to it.
     *
     * @param listener the TimeSwipeRefreshListener instance to be notified
     */
    public ListenerRunnable(TimeSwipeRefreshListener listener) {
        this.target = listener;
    }

    @Override
    public final void run() {
        target.refreshLayout();
    }
}
