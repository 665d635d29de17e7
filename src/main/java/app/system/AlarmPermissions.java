package app.system;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.runtime.AppRuntime;

/**
 * Whether the alarm clock may schedule exact alarms: always below Android 12 (API 31); from it,
 * when the system's alarm manager allows it (the "Alarms and reminders" permission).
 */
public final class AlarmPermissions {

    private AlarmPermissions() {
    }

    public static boolean isGranted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        return manager.canScheduleExactAlarms();
    }

    /** isGranted for the app's own Context. */
    public static boolean canScheduleExactAlarms() {
        return isGranted(AppRuntime.getInstance().getContext());
    }

    /** Whether the app holds the exact-alarm permission itself (granted from API 31 only by the user). */
    public static boolean hasExactAlarmPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        Context context = AppRuntime.getInstance().getContext();
        return context.checkSelfPermission(Manifest.permission.SCHEDULE_EXACT_ALARM) == PackageManager.PERMISSION_GRANTED;
    }
}
