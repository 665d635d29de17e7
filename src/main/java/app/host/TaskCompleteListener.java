/*
 * Completion listener for a Google Play services Task that passes each finished task, together
 * with the owning handler, to TaskResultHandler.onTaskComplete.
 */
package app.host;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompleteListener implements OnCompleteListener {

    public final TaskResultHandler owner;

    public TaskCompleteListener(TaskResultHandler owner) {
        this.owner = owner;
    }

    public final void onComplete(Task task) {
        TaskResultHandler.onTaskComplete(owner, task);
    }
}
