package rs.lib.mp.task;

/**
 * A load that may fail and be tried again: after an error finish, getRetry() gives a Retry that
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

    /** The retry of a failed load; null while the task has no error. */
    public Retry getRetry() {
        if (getError() == null) {
            return null;
        }
        return (manual, ignoreCache) -> {
            reopen();
            doStart();
        };
    }
}
