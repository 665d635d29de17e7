/*
 * Task callback that forwards each finish event, with the owning HostApp instance, to
 * HostApp.dispatchLoadTask.
 */
package app.host;

public final class TaskFinishListener implements rs.lib.mp.task.Task.Callback {

    public final HostApp owner;

    public TaskFinishListener(HostApp owner) {
        this.owner = owner;
    }

    public final void onFinish(rs.lib.mp.task.TaskEvent task) {
        HostApp.dispatchLoadTask(owner, task);
    }
}
