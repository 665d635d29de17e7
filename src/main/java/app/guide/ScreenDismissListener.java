package app.guide;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * Dismiss handler that calls PhotoLandscapeGuide.onRememberCancel with the owner and checkbox
 * captured at construction. Cancel is routed separately by ScreenCancelListener.
 */
public final class ScreenDismissListener implements DialogInterface.OnDismissListener {
    public final PhotoLandscapeGuide owner;
    public final CheckBox checkBox;

    /**
     * Create listener for a dialog dismiss event.
     * <p>
     * Stores references to the guide that handles the dismissal
     * and to the checkbox view used on the dialog.
     *
     * @param guide the PhotoLandscapeGuide that owns this dismiss listener
     * @param cb    the CheckBox view passed on to the guide
     */
    public ScreenDismissListener(PhotoLandscapeGuide guide, CheckBox cb) {
        this.owner = guide;
        this.checkBox = cb;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        PhotoLandscapeGuide.onRememberCancel(owner, checkBox, dialog);
    }
}
