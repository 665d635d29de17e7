/*
 * Failure listener that passes the task's exception and the stored owner to the static
 * TaskWatcher.fail.
 */
package app.tasks2;

import com.google.android.gms.tasks.OnFailureListener;

public final class TaskFailureListener implements OnFailureListener {

    public final TaskWatcher owner;

    public TaskFailureListener(TaskWatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Exception e) {
        TaskWatcher.fail(owner, e);
    }
}
