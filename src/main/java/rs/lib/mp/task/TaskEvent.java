package rs.lib.mp.task;

import rs.lib.mp.event.Event;

/**
 * The event a task sends to its start and finish listeners; getTask() is the task.
 */
public class TaskEvent extends Event {
    public static final String START = "start";
    public static final String FINISH = "finish";

    private final BaseTask task;

    public TaskEvent(String type, BaseTask task) {
        super(type);
        this.task = task;
    }

    public BaseTask getTask() {
        return this.task;
    }
}
