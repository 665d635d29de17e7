package rs.lib.mp.task;

/**
 * A group of tasks run together: a CompositeTask under the name some callers use.
 */
public class TaskGroup extends CompositeTask {
}
