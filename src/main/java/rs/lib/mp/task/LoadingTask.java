package rs.lib.mp.task;

/**
 * A load that may fail and be tried again: getRetry() gives a Retry that
 * clears the error, makes the task unfinished and loads again (doStart); the same listeners then
 * hear the next finish.
 */
public abstract class LoadingTask extends Task {
    /** Loads again. The flags say whether the user asked (manual) and whether to ignore caches. */
    public interface Retry {
        void retry(boolean manual, boolean ignoreCache);
    }

    public void clearError() {
        setError(null);
    }

    /** The retry of a failed load (callers may clear the error first). */
    public Retry getRetry() {
        return (manual, ignoreCache) -> {
            reopen();
            doStart();
        };
    }
}
