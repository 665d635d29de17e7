package inspector

import rs.lib.mp.gl.display.TapDetector
import yo.lib.gl.ui.TemperatureIndicator
import yo.lib.gl.ui.inspector.InspectorFolder
import yo.lib.gl.ui.inspector.phone.PhoneInspector
import yo.lib.mp.model.location.moment.MomentModel

/**
 * Drives the home screen's inspector folder: the phone inspector of the location's moment model
 * in an InspectorFolder that a vertical swipe pulls open or pushes shut. startSwipe begins one,
 * setPhase follows it (0 closed .. 1 open), finishSwipe(open) ends it open or closed and
 * cancelSwipe puts the folder back as it was. The temperature indicator is the folder's handle:
 * it is expandable, and a tap on it opens the closed folder.
 */
class InspectorFolderController(momentModel: MomentModel) {
    val inspector = PhoneInspector(momentModel)
    val temperatureIndicator = TemperatureIndicator(momentModel)
    val folder: InspectorFolder? = InspectorFolder(inspector)
    var isSwiping = false
        private set
    private val temperatureTap = TapDetector()

    init {
        temperatureIndicator.setInteractive(true)
        temperatureIndicator.setExpandable(true)
        temperatureTap.start(temperatureIndicator) { onTemperatureTap() }
    }

    private fun onTemperatureTap() {
        if (temperatureIndicator.isExpandable && !checkNotNull(folder).isOpen) finishSwipe(true)
    }

    val phase: Float
        get() = checkNotNull(folder).phase

    fun setPhase(value: Float) {
        checkNotNull(folder).phase = value
    }

    fun getFolderView(): InspectorFolder = checkNotNull(folder)

    fun startSwipe(expand: Boolean) {
        isSwiping = true
    }

    fun finishSwipe(open: Boolean) {
        isSwiping = false
        checkNotNull(folder).isOpen = open
        if (open) inspector.setExpandable(true)
    }

    fun cancelSwipe() {
        isSwiping = false
        val folder = checkNotNull(folder)
        folder.isOpen = folder.isOpen
    }

    fun onOrientationChange() {
        inspector.invalidate()
    }
}
