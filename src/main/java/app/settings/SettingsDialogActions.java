package app.settings;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

/**
 * Button and cancel handlers of the settings screens' dialogs. The confirm and neutral buttons
 * close the dialog, then run the action the dialog was built with; cancelling runs its action; the
 * dismiss button only closes the dialog.
 */
public final class SettingsDialogActions {
    public static void onConfirmClick(Function0<?> action, DialogInterface dialog, int which) {
        dialog.dismiss();
        action.invoke();
    }

    public static void onNeutralClick(Function0<?> action, DialogInterface dialog, int which) {
        onConfirmClick(action, dialog, which);
    }

    public static void onDialogCancel(Function0<?> action, DialogInterface dialog) {
        action.invoke();
    }

    public static void onDismissClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
