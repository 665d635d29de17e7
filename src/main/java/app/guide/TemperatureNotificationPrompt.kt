/*
 * Tells the user that the temperature is missing from the status bar and offers a button that
 * opens notification settings. createDialog builds the dialog around an inflated layout that holds
 * a "Remind Me Later" checkbox, checked by default. On dismissal, applyDismissChoice reads that
 * box to reschedule or stop the offer, then runs the caller's callback. showDialog passes close()
 * as that callback, so any dismissal ends the guide.
 */
package app.guide

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import app.system.AlarmPermissions as ExactAlarmChecker
import i18n.Localizer
import platform.AppInfo
import yo.app.R
import yo.host.ui.AppActivity
import yo.lib.mp.model.options.GeneralOptions
import yo.lib.mp.model.options.GeneralSettings

class TemperatureNotificationPrompt(host: MainController) : BaseGuide(host) {
    override fun onEnter() {
        showDialog()
    }

    private fun showDialog() {
        val context = (host.win as AppActivity).context
        val builder = createDialog(context) { close() }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    companion object Helper {
        /**
         * Key passed to AppInfo.wasShown and AppInfo.markShown to record that the prompt has been
         * shown.
         */
        private const val PROMPT_ID = "prima"

        /**
         * True only when both exact-alarm checks from AlarmPermissions pass.
         */
        fun isNotificationsEnabled() =
            ExactAlarmChecker.canScheduleExactAlarms() && ExactAlarmChecker.hasExactAlarmPermission()

        /**
         * If notifications are off, this always opens settings. If they are on, the first click
         * also records that the prompt was shown, and every click opens settings.
         */
        private fun onPositiveClick(context: Context, dialog: DialogInterface, which: Int) {
            // Both values are read before branching, though wasPrompted matters only when
            // notifications are on.
            val isEnabled = AppInfo.notificationsEnabled(context)
            val wasPrompted = AppInfo.wasShown(context, PROMPT_ID)
            if (!isEnabled) {
                AppInfo.openNotificationSettings(context)
                return
            }
            if (!wasPrompted) {
                AppInfo.markShown(context, PROMPT_ID)
                AppInfo.openNotificationSettings(context)
                return
            }
            AppInfo.openNotificationSettings(context)
        }

        fun createDialog(context: Context, dismissed: () -> Unit): AlertDialog.Builder {
            val view = View.inflate(context, R.layout.alert_check_box, null)
            // The dismiss listener captures this checkbox and reads its state only when the dialog
            // closes, not when it is ticked.
            val checkBox = (view.findViewById<View>(R.id.alert_checkbox) as CheckBox).apply {
                isChecked = true
                text = Localizer.localize("Remind Me Later")
            }

            val title = Localizer.localize("Temperature is gone from the status bar.")
            val builder = AlertDialog.Builder(context).apply {
                setMessage(
                        Localizer.localize("Cause: notifications were disabled for YoWindow.") +
                                "\n                    \n" +
                                Localizer.localize("Enable notifications to display the temperature.")
                )
                setTitle(title)
                setIcon(R.drawable.ic_yowindow_circle_icon)
                setCancelable(true)
                setView(view)

                val notificationSettings = Localizer.localize("Notification Settings")
                val label = Localizer.format("Open {0}", notificationSettings)
                setPositiveButton(label) { dialog, which -> onPositiveClick(context, dialog, which) }
                // Runs on every dismissal, including the automatic one after the positive button.
                // setCancelable(true) also lets back presses and outside taps dismiss the dialog.
                setOnDismissListener { dialog -> applyDismissChoice(checkBox, dismissed, dialog) }
            }

            return builder
        }

        /**
         * Public static entry point to the private applyDismissChoice, with the same arguments.
         */
        @JvmStatic
        fun handleDismiss(checkBox: CheckBox, dismissed: () -> Unit, di: DialogInterface) = applyDismissChoice(checkBox, dismissed, di)

        private fun applyDismissChoice(checkBox: CheckBox, dismissed: () -> Unit, di: DialogInterface) {
            // When checked, the next launch count is the current session count plus the old delta,
            // and the stored delta doubles for the time after that. For example, 10 sessions and a
            // delta of 3 set the next launch at 13 and store a delta of 6.
            if (checkBox.isChecked) {
                val sessionCount = GeneralSettings.getActivitySessionCount()
                val optionId = "temperatureNotificationMissing"
                val optionDelta =
                    GeneralOptions.getOfferLaunchDelta(optionId)
                GeneralOptions.setOfferLaunchDelta(optionId, (optionDelta * 2))
                GeneralOptions.setNextOfferLaunchCount(optionId, (sessionCount + optionDelta))
            } else {
                // When unchecked, -1 is stored as the next launch count instead of a value
                // computed from the delta.
                GeneralOptions.setNextOfferLaunchCount("temperatureNotificationMissing", -1L)
            }
            // The callback runs in both branches, after the options are written.
            dismissed()
        }
    }

}
