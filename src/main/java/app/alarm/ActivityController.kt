package app.alarm

import yo.host.ui.AppActivity

/**
 * The window's Activity side: updateLiveState() takes whether the shown moment is live, which
 * the Activity's bar shows.
 */
class ActivityController(private val window: AppActivity) {
    var isLive = true
        private set

    fun updateLiveState() {
        isLive = window.locationContext.momentModel.moment.isLive
    }
}
