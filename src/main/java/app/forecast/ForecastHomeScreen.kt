package app.forecast

import inspector.InspectorFolderController
import rs.lib.mp.pixi.Container
import yo.host.ui.AppActivity

/**
 * The home screen of the app's own window: initContent() builds every HUD controller of
 * HomeScreen and puts their views into content, top to bottom: the location widget, the time
 * indicator with the LIVE button, the info flow (forecast view, landscape preview, weather
 * state, debug slider), the precipitation chance, the temperature indicator (at the right edge)
 * over the inspector folder, the restore-view and
 * report-weather buttons, the alarm prompt, then the forecast panel and the time bar (as wide
 * as the screen) at the bottom. The location widget's action asks the main controller for the
 * location search.
 */
class ForecastHomeScreen(win: AppActivity) : HomeScreen(win) {
    private lateinit var locationWidget: LocationWidget
    private val locationSearchListener = rs.lib.mp.event.EventListener<Any?> { window.mainController.openLocationSearch() }

    override fun initContent() {
        val momentModel = window.locationContext.momentModel
        locationWidget = LocationWidget(window)
        locationWidget.setColorName("color")
        locationWidget.setAlphaName("alpha")
        locationWidget.actionEvent.add(locationSearchListener)
        statusBar = locationWidget
        content.addChild(locationWidget)

        timeIndicatorController = TimeIndicatorController(this)
        content.addChild(timeIndicatorController.getOrCreateIndicator())
        liveButtonController = LiveButtonController(this)
        content.addChild(liveButtonController.container)
        liveButtonController.refreshVisibility()

        infoFlowController = InfoFlowPanel(this)
        content.addChild(infoFlowController.layer)
        precipitationChanceController = PrecipitationChanceView(this)
        content.addChild(precipitationChanceController.view)

        inspectorFolderController = InspectorFolderController(momentModel)
        content.addChild(inspectorFolderController.temperatureIndicator)
        content.addChild(inspectorFolderController.getFolderView())

        restoreLandscapeViewButtonController = RestoreViewButton(this)
        content.addChild(restoreLandscapeViewButtonController.getView())
        reportWeatherButton = ReportWeatherButton(window)
        content.addChild(reportWeatherButton)
        alarmPromptController = AlarmPrompt(this)

        extraView = ForecastPanelContainer()
        content.addChild(extraView!!)
        forecastPanelController = ForecastPanelController(window)
        content.addChild(forecastPanelController.getOrCreatePanel())
        timeBarController = TimeBarController(window)
        timeBarContainer = Container()
        timeBarContainer.addChild(timeBarController.requireTimeBar())
        content.addChild(timeBarContainer)
        alarmLayer = AlarmLayer(this)
        addChild(alarmLayer)
    }

    override fun doLayout() {
        super.doLayout()
        if (!isPreloaded) return
        // The time bar spans the screen; the LIVE button slides in from beyond the left edge.
        timeBarController.timeBar.setSize(width, 48 * requireStage().uiManager.dpiScale)
        liveButtonController.setHiddenX(-width.toInt())
        val temperature = inspectorFolderController.temperatureIndicator
        temperature.validate()
        temperature.setX(width - temperature.width - 16 * requireStage().uiManager.dpiScale)
        var y = topOffset
        for (child in content.children) {
            if (child === infoFlowController.layer) {
                infoFlowController.layoutItems(y)
            } else {
                child.setY(y)
            }
            if (child.isVisible) y += child.height
        }
        swipeArea.setSize(width, y)
        onAfterLayout.dispatch(null)
    }

    override fun doBeforeChildrenDispose() {
        if (isPreloaded) {
            locationWidget.actionEvent.remove(locationSearchListener)
            timeIndicatorController.dispose()
            infoFlowController.dispose()
            restoreLandscapeViewButtonController.dispose()
        }
        super.doBeforeChildrenDispose()
    }
}
