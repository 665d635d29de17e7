package app.prompt

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import i18n.Localizer
import yo.app.R

/**
 * Makes the alarm clock's dialog asking for the exact-alarm permission: its one button runs the
 * caller's action (opening the permission's settings); the caller shows it.
 */
object AlarmDialogFactory {
    fun create(activity: Activity, openSettings: () -> Unit): AlertDialog {
        return AlertDialog.Builder(activity)
            .setTitle(Localizer.get("Alarm Clock"))
            .setIcon(R.drawable.ic_alarm_gray600_24dp)
            .setMessage(Localizer.get("Alarm Clock is not able to ring.") + " " + Localizer.get("Please, allow \"Alarms and reminders\""))
            .setCancelable(true)
            .setPositiveButton(Localizer.format("Open {0}", Localizer.getSettingsName())) { _, _ -> openSettings() }
            .create()
    }
}
