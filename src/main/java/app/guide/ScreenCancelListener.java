package app.guide;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * Cancel handler that calls PhotoLandscapeGuide.onRememberDismiss. ScreenDismissListener, by
 * contrast, routes dismissal to onRememberCancel.
 */
public final class ScreenCancelListener implements DialogInterface.OnCancelListener {
    public final PhotoLandscapeGuide owner;
    public final CheckBox checkBox;

    /**
     * Listener instance for handling dialog cancel events.
     * <p>
     * Delegates to the owner PhotoLandscapeGuide when the dialog is cancelled,
     * passing the provided CheckBox.
     *
     * @param guide the PhotoLandscapeGuide that handles the cancel
     * @param cb the CheckBox passed on to the guide
     */
    public ScreenCancelListener(PhotoLandscapeGuide guide, CheckBox cb) {
        this.owner = guide;
        this.checkBox = cb;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        PhotoLandscapeGuide.onRememberDismiss(owner, checkBox, dialog);
    }
}
