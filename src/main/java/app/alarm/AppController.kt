package app.alarm

import app.forecast.HomeScreen
import rs.lib.mp.event.Signal
import screen.ScreenController
import yo.host.ui.AppActivity

/**
 * The screen controller of the app's own home window: besides hosting the home screen it opens
 * the main menu (onMenuRequest, which the window's Activity answers) and shows or hides the
 * debug panel.
 */
class AppController(window: AppActivity, homeScreen: HomeScreen) : ScreenController(window, homeScreen) {
    val onMenuRequest = Signal<Any>()
    var isDebugPanelVisible = false
        private set

    fun showMenu() {
        onMenuRequest.dispatch(null)
    }

    /** The egg hunt of the landscape on show. */
    fun getEggHuntController(): EggHuntController = EggHuntController(window.getLandscapeContext().context.eggHunt)

    fun toggleDebugPanel() {
        isDebugPanelVisible = !isDebugPanelVisible
    }
}
