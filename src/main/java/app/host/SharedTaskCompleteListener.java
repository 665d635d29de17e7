/*
 * Singleton completion listener for a Google Play services Task that hands every completed task,
 * successful or failed, to HostApp.onFirebaseToken.
 */
package app.host;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SharedTaskCompleteListener implements OnCompleteListener {

    public static final SharedTaskCompleteListener INSTANCE = new SharedTaskCompleteListener();

    private SharedTaskCompleteListener() {
    }

    public final void onComplete(Task task) {
        HostApp.onFirebaseToken(task);
    }

}
