package dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import i18n.Localizer;

/**
 * The dialog shown when the app's resources or its native library failed to load: the screen
 * can't run, so OK closes the activity. The tag names the case ("tv-res", "tv-rslib").
 */
public final class LoadErrorDialog {
    private LoadErrorDialog() {
    }

    public static AlertDialog create(Activity activity, String tag) {
        return new AlertDialog.Builder(activity)
                .setTitle(Localizer.get("Error"))
                .setMessage(Localizer.get("Landscape load error") + " (" + tag + ")")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
                .create();
    }
}
