/*
 * An icon button on the home screen HUD that opens the report-weather flow when tapped. Whether it
 * shows is settled in two steps: updateReportState computes reportEnabled from the launch mode,
 * user options, build flags and whether the selected location is "#home", then posts
 * applyVisibility. applyVisibility combines that flag with the home screen's orientation and swipe
 * state. Change listeners on the location manager and on options are added when the button joins a
 * stage and removed when it leaves.
 */
package app.forecast

import yo.host.ui.AppActivity
import device.DeviceProfile
import app.host.HostApp
import app.runtime.AppRuntime as Logger
import app.model2.Analytics2
import app.model2.BuildFlags
import app.model2.Platform
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import rs.lib.mp.gl.ui.Button
import app.guide.MainController
import yo.lib.mp.gl.core.GlContext as GlResources
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.options.GeneralOptions
import yo.lib.mp.model.options.UserWeatherOptions

class ReportWeatherButton(
    val app: AppActivity
) : Button() {
    /**
     * Holds the result of the model checks alone; applyVisibility reads it later, inside a posted
     * task.
     */
    private var reportEnabled = false
    /**
     * The selected location can change to or from "#home", so every location-manager change
     * recomputes the flag.
     */
    val homeListener = EventListener<Event> {
        updateReportState()
    }
    private val optionsListener = EventListener<Event> {
        updateReportState()
    }

    init {
        isInteractive = true
        isIconButton = true
        picture = GlResources.getInstance().uiAtlas.getSprite("report_weather")
        setHudReadConflict(app.getGlController().getHomeScreen().getHudReadConflict())
    }

    private fun updateReportState() {
        val onHome = HostApp.getInstance().model.locationManager.selectedId == "#home"
        // Launch modes 2 and 3 never show the button
        reportEnabled = app.getLaunchMode() != 3 &&
            app.getLaunchMode() != 2 &&
            UserWeatherOptions.isReportButtonVisibleForButton() &&
            onHome &&
            !BuildFlags.isUgcDisabled &&
            !BuildFlags.isReportDisabled
        // The posted task bails out once the button is disposed, so a late change event does not
        // touch a dead view.
        threadController.post {
            if (isDisposed) return@post
            applyVisibility()
        }
    }

    private fun applyVisibility() {
        val host = app.getGlController().getHomeScreen()
        val preview = app.getGlController().getHomeScreen().getMainPanel().getSwipeController().getState() == 1
        // Shown only when enabled, in orientation 0, and with the swipe controller not in state 1.
        isVisible = reportEnabled && host.getOrientation() == 0 && !preview
    }

    /**
     * Reapplies the last reportEnabled against the current orientation and swipe state, without
     * rereading options or the location.
     */
    fun refreshVisibility() {
        applyVisibility()
    }

    override fun doInit() {
        val stage = checkNotNull(stage)
        val scale = stage.uiManager.getScale()
        // Sizes are truncated to whole pixels: at scale 1.75 a phone gets 26 × 1.75 = 45.5 → 45
        // and a tablet gets 40 × 1.75 = 70.
        val size = if (DeviceProfile.isTablet()) (LARGE_PINCH_BUTTON_SIZE * scale).toInt().toFloat() else (PINCH_BUTTON_SIZE * scale).toInt().toFloat()
        minWidth = size
        minHeight = size
    }

    override fun doStageAdded() {
        super.doStageAdded()
        // The disposed check keeps a button disposed before this task runs from registering
        // listeners it would never remove.
        Logger.getInstance().getThreadController().post {
            if (isDisposed) return@post
            updateReportState()
            HostApp.getInstance().model.locationManager.onChange.add(homeListener)
            YoModel.getOptions().onChange.add(optionsListener)
        }
    }

    override fun doStageRemoved() {
        super.doStageRemoved()
        // Removal is posted to the same thread controller that registered the listeners in
        // doStageAdded.
        Logger.getInstance().getThreadController().post {
            HostApp.getInstance().model.locationManager.onChange.remove(homeListener)
            YoModel.getOptions().onChange.remove(optionsListener)
        }
    }

    override fun onButtonClick() {
        Platform.getMainThreadController().post {
            Analytics2.logEvent("ugc_weather_button_action", null)
            GeneralOptions.markFeatureSeen("reportWeatherButton")
            // If getMainController returns null, the analytics event and the seen mark still
            // happen but nothing opens.
            val mainController = app.getMainController() as MainController?
            mainController?.openReportWeather()
        }
    }

    companion object {
        private const val PINCH_BUTTON_SIZE = 26
        private const val LARGE_PINCH_BUTTON_SIZE = 40
    }
}
