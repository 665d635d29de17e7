package app.guide

import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import i18n.Localizer
import yo.lib.mp.model.YoModel

/**
 * An offer on the home screen: a card with the offer's icon, title, description and action
 * button, and Skip. Showing it sets [shown] and calls [onShown]; the action button calls
 * [onAction] and ends the offer; Skip or back calls [onSkip]. [isEligible]: the offer applies to
 * the user (a free licence, nothing bought yet).
 */
open class GuideOffer(host: MainController) : BaseGuide(host) {
    var title: String? = null
    var description: String? = null
    var actionLabel: String? = null
    var iconRes = 0
    var shown = false
    private var dialog: Dialog? = null

    val isEligible: Boolean
        get() = YoModel.licenseManager.isFree()

    override fun launch() {
        val d = AlertDialog.Builder(host.win.activity)
            .setIcon(iconRes)
            .setTitle(title)
            .setMessage(description)
            .setPositiveButton(actionLabel) { _, _ -> onAction(); close() }
            .setNegativeButton(Localizer.translate("Skip")) { _, _ -> onSkip() }
            .setOnCancelListener { onSkip() }
            .create()
        dialog = d
        d.show()
        shown = true
        onShown()
    }

    protected open fun onAction() {}

    protected open fun onSkip() {}

    protected open fun onShown() {}

    override fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }
}
