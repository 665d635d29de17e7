package dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import i18n.Localizer;
import yo.lib.mp.model.options.GeneralOptions;

/**
 * Tells a user of the unlimited edition that the free edition is installed too; OK stops the alert
 * from showing again (GeneralOptions.toShowUnlimitedVsFreeAlert).
 */
public final class UnlimitedVsFreeDialog {
    private UnlimitedVsFreeDialog() {
    }

    public static AlertDialog create(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setMessage(Localizer.get("Unlimited") + " / " + Localizer.get("Free"))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> GeneralOptions.INSTANCE.setToShowUnlimitedVsFreeAlert(false))
                .create();
    }
}
