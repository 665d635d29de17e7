package app.install;

import com.google.android.play.core.install.InstallState;

/**
 * Stand-in for the Play flexible in-app update flow: there is no Play store here, so no update is
 * ever downloaded and install states need no handling.
 */
public final class InstallUpdater {

    public static void onStateUpdated(InstallUpdater updater, InstallState state) {
        // No update flow runs here, so there is no step to advance.
    }
}
