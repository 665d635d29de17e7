package screen

import app.forecast.HomeScreen
import rs.lib.mp.pixi.Stage
import yo.host.ui.AppActivity
import yo.lib.gl.ui.timeBar.TimeBar

/**
 * Hosts the home window's GL screen on the stage: the window's screenController (its
 * getGlController()) gives the home screen, the stage and the screen's time bar; layers are the
 * screen's layers over the HUD.
 */
open class ScreenController(val window: AppActivity, private val homeScreen: HomeScreen) {
    @JvmField
    val layers = ScreenLayers(homeScreen)

    fun getHomeScreen(): HomeScreen = homeScreen

    fun getStage(): Stage = window.getRenderer().stage

    fun getTimeBar(): TimeBar = homeScreen.timeBarController.timeBar
}
