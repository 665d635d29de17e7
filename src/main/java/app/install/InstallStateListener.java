/*
 * Play Core install state listener that forwards each state update it receives, together with the
 * InstallUpdater given at construction, to the static InstallUpdater.onStateUpdated.
 */
package app.install;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class InstallStateListener implements InstallStateUpdatedListener {
    public final InstallUpdater updater;

    public InstallStateListener(InstallUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        InstallUpdater.onStateUpdated(updater, state);
    }
}
