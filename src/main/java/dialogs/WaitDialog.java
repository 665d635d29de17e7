package dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import rs.lib.mp.event.Signal;

/** A "please wait" dialog with a text; onDismiss tells when it goes away. */
public class WaitDialog {
    public final Signal<Object> onDismiss = new Signal<>();
    private final Activity activity;

    public WaitDialog(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog create(String text) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(text).setCancelable(false).create();
        dialog.setOnDismissListener(d -> onDismiss.dispatch(null));
        return dialog;
    }
}
