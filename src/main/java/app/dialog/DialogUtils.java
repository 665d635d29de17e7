package app.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import i18n.Localizer;

/**
 * The store's dialogs: openStore opens this app's page in the store app (market://), else on the
 * store's web site; showSubscribed tells that a subscription already unlocks the full version.
 * Nothing here unlocks anything: a purchase is the store's and the licence check stays the app's.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    public static void openStore(Activity activity) {
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    /** The store launcher's name for openStore (source: where it was asked from). */
    public static void launch(Activity activity, int source) {
        openStore(activity);
    }

    public static void showSubscribed(Context context, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setMessage(Localizer.translate("You have a subscription, all features are available"))
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
