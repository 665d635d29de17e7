package rs.lib.mp.task;

/**
 * Builds a new task each time it is asked.
 */
public interface TaskFactory {
    Task build();
}
