package app.guide

import app.alarm.HomeScreen
import rs.lib.mp.event.Signal
import yo.host.ui.AppActivity

/**
 * The main controller of the home screen: the screen's parts ask it for the app's other screens
 * (location search, report weather, a weather provider's settings). Each request is a signal
 * that the screen opening it listens to; onProviderSettingsRequest carries the request id
 * ("current" or "forecast").
 */
class MainController(val win: AppActivity) {
    val onLocationSearchRequest = Signal<Any>()
    val onReportWeatherRequest = Signal<Any>()
    val onProviderSettingsRequest = Signal<String>()

    fun getHomeScreen(): HomeScreen = win.fragment

    fun getFragment(): HomeScreen = win.fragment

    fun openLocationSearch() {
        onLocationSearchRequest.dispatch(null)
    }

    fun openReportWeather() {
        onReportWeatherRequest.dispatch(null)
    }

    fun openProviderSettings(requestId: String) {
        onProviderSettingsRequest.dispatch(requestId)
    }

    /** Starts a guide on this screen. */
    fun start(guide: BaseGuide) {
        guide.start()
    }
}
