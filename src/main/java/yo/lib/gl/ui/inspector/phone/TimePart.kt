package yo.lib.gl.ui.inspector.phone

import rs.lib.mp.pixi.DisplayObject
import yo.lib.gl.ui.TimeLabel

/**
 * Hands the inspector a TimeLabel built from the moment model's moment; the attach, detach and
 * update hooks here do nothing.
 */
class TimePart: PhoneInspectorPart() {
    private val label by lazy {
        TimeLabel(inspector.momentModel.moment)
    }

    override fun doAttach() {
    }

    override fun doDetach() {
    }

    override fun getView(): DisplayObject {
        return label
    }

    override fun update() {
    }
}
