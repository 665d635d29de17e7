/*
 * Singleton that forwards a successful task result to TaskCallbacks.onTaskSuccess. The result is
 * cast to Void, so in practice only null passes.
 */
package app.alarm;

import com.google.android.gms.tasks.OnSuccessListener;

public final class VoidSuccessListener implements OnSuccessListener {
    public static final VoidSuccessListener INSTANCE = new VoidSuccessListener();

    private VoidSuccessListener() {
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        TaskCallbacks.onTaskSuccess((Void) obj);
    }
}
