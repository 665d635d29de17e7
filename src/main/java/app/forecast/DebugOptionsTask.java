package app.forecast;

import callback.SettingsDialog;

/**
 * Posted task that reapplies the debug options to the time bar.
 */
public final class DebugOptionsTask implements SettingsDialog {
    public final DebugOptionsListener listener;

    public DebugOptionsTask(DebugOptionsListener debugOptionsListener) {
        listener = debugOptionsListener;
    }

    @Override
    public final Object invoke() {
        return DebugOptionsListener.updateDebugOptionsStatic(listener);
    }
}
