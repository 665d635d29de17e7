package app.forecast;

import kotlin.jvm.functions.Function0;

/**
 * Posted task that refreshes the time bar's limited day count.
 */
public final class LicenseUpdateTask implements Function0 {
    public final LicenseListener listener;

    public LicenseUpdateTask(LicenseListener listener) {
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        return LicenseListener.updateLicenseStatic(listener);
    }
}
