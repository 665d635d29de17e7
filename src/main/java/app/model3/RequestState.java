package app.model3;

import common.PinResult;
import ui.SettingsDialog;

/**
 * Holder with public fields and no defaults: references start null, count 0, flags false.
 */
public class RequestState {
    public RequestEntry[] entries;
    public int count;
    public boolean isCancel;
    public String message;
    public SettingsDialog<PinResult> onComplete;
    public SettingsDialog<PinResult> onError;
    public SettingsDialog<PinResult> onCancel;
    public boolean enabled;

    /**
     * Leaves enabled false.
     */
    public RequestState() {
    }

    public RequestState(boolean enabled) {
        this.enabled = enabled;
    }
}
