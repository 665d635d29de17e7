package app.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.app.ActivityCompat;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;

/**
 * A host message dialog for the guides: the message with an OK button (and a settings button when
 * shown over an activity, for permissions only the system settings can grant). onFinish fires once,
 * when the dialog ends by a button, by cancel or by dispose(). The two check boxes' states are
 * kept in firstChecked / secondChecked.
 */
public class DialogHelper {
    public static final int REQUEST_PERMISSIONS = 1;
    public final Signal<Event> onFinish = new Signal<>();
    public final int mode;
    public boolean firstChecked;
    public boolean secondChecked;
    /** Whether the guide showing this message may show it again later (this dialog offers no "never"). */
    public boolean showAgain = true;
    private final Context context;
    private String message;
    private boolean cancelable;
    private AlertDialog dialog;
    private boolean finished;

    public DialogHelper(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogClickListener(this));
        if (context instanceof Activity) {
            builder.setNeutralButton("Settings", new ActivityClickListener(this, (Activity) context));
        }
        dialog = builder.create();
        dialog.setOnCancelListener(new PrimaryCancelListener(this));
        dialog.show();
    }

    public void dispose() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        finish();
    }

    private void finish() {
        if (finished) {
            return;
        }
        finished = true;
        onFinish.dispatch(null);
    }

    public static void onDialogClick(DialogHelper owner, DialogInterface dialog, int which) {
        owner.finish();
    }

    /** Opens the app's page in the system settings. */
    public static void onActivityDialogClick(DialogHelper owner, Activity activity, DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
        owner.finish();
    }

    public static void onPermissionClick(DialogHelper owner, String[] permissions, Activity activity, DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSIONS);
        owner.finish();
    }

    /** Permission dialog with a callback: OK asks the context's activity for them, any other button answers "not allowed". */
    public static void onPermissionDialogClick(DialogHelper owner, String[] permissions, valdero.BaseEditorFragment.PermissionCallback callback, DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE && owner.context instanceof Activity) onPermissionClick(owner, permissions, (Activity) owner.context, dialog, which); else callback.onResult(false);
    }

    public static void onFirstCheckedChanged(DialogHelper owner, CheckBox checkBox, CompoundButton button, boolean checked) {
        owner.firstChecked = checked;
    }

    public static void onSecondCheckedChanged(DialogHelper owner, CheckBox checkBox, CompoundButton button, boolean checked) {
        owner.secondChecked = checked;
    }

    public static void onPrimaryCancel(DialogHelper owner, DialogInterface dialog) {
        owner.finish();
    }

    public static void onSecondaryCancel(DialogHelper owner, DialogInterface dialog) {
        owner.finish();
    }

    public static void onTertiaryCancel(DialogHelper owner, DialogInterface dialog) {
        owner.finish();
    }
}
