/*
 * Stateless singleton that forwards Play services task failures to TaskCallbacks.onTaskFailure.
 * The private constructor leaves INSTANCE as the only instance.
 */
package app.alarm;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureListener implements OnFailureListener {
    public static final FailureListener INSTANCE = new FailureListener();

    private FailureListener() {
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        TaskCallbacks.onTaskFailure(exc);
    }
}
