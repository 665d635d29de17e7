package app.host;

import com.google.android.gms.tasks.Task;

import logging.Log2;

/**
 * Receives the end of a Play services task started by the host (through TaskCompleteListener) and
 * logs it under the task's name: a failure with its exception, a success with its result.
 */
public class TaskResultHandler {
    public final String name;

    public TaskResultHandler(String name) {
        this.name = name;
    }

    public static void onTaskComplete(TaskResultHandler owner, Task task) {
        if (!task.isSuccessful()) {
            Log2.logError(owner.name + " failed", task.getException());
            return;
        }
        Log2.log(owner.name + ": " + task.getResult());
    }
}
