/*
 * Forwards a completed Play services task, whether it succeeded or failed, to
 * LoadCallback.onLoadComplete together with the landscape loader captured at construction.
 */
package app.alarm;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import loader.LandscapeLoader;

public final class TaskCompleteListener implements OnCompleteListener {
    public final LandscapeLoader owner;

    public TaskCompleteListener(LandscapeLoader landscapeLoader) {
        this.owner = landscapeLoader;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        LoadCallback.onLoadComplete(this.owner, task);
    }
}
