/*
 * An offer card that invites the user to open any landscape for free. Its action shows the home
 * screen's alarmHost. onShown marks the offer as seen in GeneralOptions and logs an analytics
 * event, but only when isEligible is true. onSkip closes the offer only after it has been shown.
 */
package app.guide

import app.alarm.HomeScreen
import i18n.Localizer
import app.model2.Analytics2
import yo.app.R
import yo.host.ui.AppActivity
import yo.lib.mp.model.options.GeneralOptions

class OpenAnyLandscapeOffer(host: MainController) : GuideOffer(host) {


    init {
        this.title = Localizer.localize("Open any landscape for free")
        description = null
        actionLabel = Localizer.localize("Select a landscape")
        iconRes = R.drawable.open_any_landscape
    }

    override fun onAction() {
        val window = (host.win as AppActivity).window as HomeScreen
        window.alarmHost.show()
    }

    override fun onSkip() {
        if (!shown) return
        close()
    }

    override fun onShown() {
        if (!isEligible) {
            return
        }
        GeneralOptions.wasOpenAnyLandscapeSeen = true
        Analytics2.logEvent("open_any_landscape_offered", null)
    }
}
