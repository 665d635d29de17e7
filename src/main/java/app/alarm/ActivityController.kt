package app.alarm

import yo.host.ui.AppActivity

/**
 * The window's Activity side: updateLiveState() takes whether the shown moment is live, which
 * the Activity's bar shows; getActivity() and getApp() give the Activity and the window.
 */
class ActivityController(private val window: AppActivity) {
    /** The window's Activity. */
    fun getActivity(): android.app.Activity = window.activity

    /** The window controller. */
    fun getApp(): AppActivity = window

    var isLive = true
        private set

    fun updateLiveState() {
        isLive = window.locationContext.momentModel.moment.isLive
    }
}
