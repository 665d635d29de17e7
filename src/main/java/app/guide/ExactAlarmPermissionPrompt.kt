/*
 * Asks for permission to schedule exact alarms, but only when AlarmPermissions says it has not
 * been granted yet. The dialog comes from AlarmDialogFactory. Its action opens the system screen
 * for that permission, and dismissing it closes the guide. The dialog is kept in a field so
 * dismissDialog can dismiss it and drop the reference.
 */
package app.guide

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import app.prompt.AlarmDialogFactory
import app.system.AlarmPermissions
import yo.host.ui.AppActivity

class ExactAlarmPermissionPrompt(controller: MainController) : BaseGuide(controller) {
    private var dialog: AlertDialog? = null

    init {
        cancelable = true
    }

    override fun onEnter() {
        if (AlarmPermissions.isGranted((host.win as AppActivity).context)) {
            return
        }
        showExactAlarmDialog()
    }

    @SuppressLint("InlinedApi")
    private fun showExactAlarmDialog() {
        val activity = (host.win as AppActivity).window.requireActivity()
        val builder = AlarmDialogFactory.create(activity) {
            // The settings action exists only from Android 12 (API 31). On older versions check
            // throws IllegalStateException instead of starting the activity.
            check(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            activity.startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
        }
        // Any dismissal, whether the action was taken or the dialog was cancelled, ends the guide
        // through close().
        builder.setOnDismissListener { close() }
        this.dialog = builder
        builder.show()
    }

    override fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    companion object {
        @JvmStatic
        fun onDialogDismiss(prompt: ExactAlarmPermissionPrompt, dialog: DialogInterface) = prompt.close()
    }
}
