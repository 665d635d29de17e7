package app.forecast;

import callback.SettingsDialog;

/**
 * Posted task that refreshes the time bar's limited day count.
 */
public final class LicenseUpdateTask implements SettingsDialog {
    public final LicenseListener listener;

    public LicenseUpdateTask(LicenseListener listener) {
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        return LicenseListener.updateLicenseStatic(listener);
    }
}
