/*
 * Tells the user that temporary access has ended and offers a button that opens the store through
 * DialogUtils.launch. onEnter first sets isUnlockedForPeople to false on the billing model,
 * throwing if that model is null, and then shows the dialog. The title and message are fixed
 * Russian text, while the button label is localized.
 */
package app.guide

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import app.dialog.DialogUtils as StoreLauncher
import i18n.Localizer
import yo.host.ui.AppActivity
import yo.lib.mp.model.YoModel

class LicenseRestoredPrompt(controller: MainController) : BaseGuide(controller) {
    private var dialog: androidx.appcompat.app.AlertDialog? = null

    init {
        cancelable = true
    }

    override fun onEnter() {
        checkNotNull(YoModel.licenseManager.billingModel).isUnlockedForPeople = false
        showRestoredDialog()
    }

    @SuppressLint("InlinedApi")
    private fun showRestoredDialog() {
        val activity = (host.win as AppActivity).window.requireActivity()
        val builder = AlertDialog.Builder(activity)
            .setMessage("Возможность оплаты в Google Play вернулась. \nПожалуйста, поддержите проект и оплатите подписку.")
            .setTitle("ВРЕМЕННЫЙ доступ завершен")
            .setPositiveButton(Localizer.localize("Remove limitations")) { _, _ -> StoreLauncher.launch(activity, 0) }
        // The dialog is created from the builder and shown straight away.
        builder.create().show()
    }

    override fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    companion object {
        /**
         * Performs the same store launch, with the same arguments, as the positive button.
         */
        @JvmStatic
        fun onOkClicked(activity: FragmentActivity, dialog: DialogInterface, which: Int) = StoreLauncher.launch(activity, 0)
    }
}
