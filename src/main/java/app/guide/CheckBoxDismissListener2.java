package app.guide;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.alarm.HomeScreen;

/**
 * Forwards a dismissal to the static SaleGuide.dismissWithRemind. The owner, checkbox and screen
 * fixed at construction go with it. This HomeScreen is the app.alarm type, not app.forecast.
 */
public final class CheckBoxDismissListener2 implements DialogInterface.OnDismissListener {
    public final SaleGuide owner;
    public final CheckBox checkBox;
    public final HomeScreen host;

    /**
     * Create listener that will be attached to a dialog's Dismiss event.
     * <p>
     * Passes dismissal handling to the owning SaleGuide instance,
     * together with the HomeScreen and the associated checkbox.
     *
     * @param guide the SaleGuide that handles the dismissal
     * @param cb the CheckBox passed on to the guide
     * @param activity the HomeScreen passed on to the guide
     */
    public CheckBoxDismissListener2(SaleGuide guide, CheckBox cb, HomeScreen activity) {
        this.owner = guide;
        this.checkBox = cb;
        this.host = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        SaleGuide.dismissWithRemind(owner, checkBox, host, dialog);
    }
}
