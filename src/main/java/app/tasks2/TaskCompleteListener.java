/*
 * Completion listener for a Play services task: whether the task succeeded or failed, it passes
 * the task and the stored owner to the static TaskWatcher.Completion.complete.
 */
package app.tasks2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompleteListener implements OnCompleteListener {

    public final TaskWatcher.Completion owner;

    public TaskCompleteListener(TaskWatcher.Completion owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task task) {
        TaskWatcher.Completion.complete(owner, task);
    }
}
