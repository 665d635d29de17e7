/*
 * Abstract fragment base that keeps two flags: disposed starts false and active starts true. Only
 * subclasses can set the flags, anyone can read them, and subclasses must supply the intent,
 * readiness, visibility and refresh hooks.
 */
package app.alarm;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import yo.activity.MainActivity;

public abstract class BaseFragment extends Fragment {
    private boolean disposed;
    private boolean active = true;

    public abstract void handleIntent(Intent intent);

    public abstract boolean isReady();

    public abstract void onVisibilityChanged(boolean active);

    public abstract void refresh();

    protected final void setActive(boolean active) {
        this.active = active;
    }

    protected final void setDisposed(boolean disposed) {
        this.disposed = disposed;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final boolean isDisposed() {
        return this.disposed;
    }

    /**
     * requireActivity throws IllegalStateException while the fragment is detached, and the cast
     * fails if the host activity is not a MainActivity.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) requireActivity();
    }
}
