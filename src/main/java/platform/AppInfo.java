package platform;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

/**
 * Static queries about the app's device. Density: the screen's density bucket (densityDpi) can
 * differ from its physical dpi (the mean of xdpi and ydpi); a correction is needed when they are
 * more than 10 % apart, and the correction moves half the bucket to half the physical dpi.
 */
public final class AppInfo {
    public static boolean isDensityCorrectionNeeded(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float physical = (metrics.xdpi + metrics.ydpi) / 2f;
        return physical > 0 && Math.abs(physical - metrics.densityDpi) > metrics.densityDpi * 0.1f;
    }

    public static int getDensityCorrection(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float physical = (metrics.xdpi + metrics.ydpi) / 2f;
        return (int) (physical * 0.5f) - (int) (metrics.densityDpi * 0.5f);
    }

    /** Opens the URL in the browser, from the application context. */
    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.runtime.AppRuntime.getInstance().getContext().startActivity(intent);
    }

    /** True when some activity answers the intent. */
    public static boolean canResolve(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** The intent that opens the app (its main screen), to be started from outside an activity. */
    public static Intent getDefaultIntent() {
        Intent intent = app.alarm.MainIntents.createMainIntent(app.runtime.AppRuntime.getInstance().getContext());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** True when the package with this id is installed on the device. */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True on a tablet: the screen's smaller side is at least 600 dp. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** This app's version code (0 when the package manager does not know it). */
    public static long getVersionCode(Context context) {
        try {
            return androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Whether the user lets this app post notifications. */
    public static boolean areNotificationsEnabled(Context context) {
        return androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean notificationsEnabled(Context context) {
        return areNotificationsEnabled(context);
    }

    /** Whether the notification channel is on; a channel not made yet counts as on (it is made on). */
    public static boolean isNotificationChannelEnabled(Context context, String channelId) {
        android.app.NotificationManager manager = context.getSystemService(android.app.NotificationManager.class);
        android.app.NotificationChannel channel = manager.getNotificationChannel(channelId);
        return channel == null || channel.getImportance() != android.app.NotificationManager.IMPORTANCE_NONE;
    }

    /** Whether the prompt with this id was marked shown (markShown), kept in the app's preferences. */
    public static boolean wasShown(Context context, String promptId) {
        return context.getSharedPreferences("prompts", Context.MODE_PRIVATE).getBoolean(promptId, false);
    }

    public static void markShown(Context context, String promptId) {
        context.getSharedPreferences("prompts", Context.MODE_PRIVATE).edit().putBoolean(promptId, true).apply();
    }

    /** Opens the system screen of this app's notification settings. */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(intent);
    }
}
