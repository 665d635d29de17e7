package view

import landscape.LandscapeContext
import landscape.SkyDelta
import rs.lib.mp.event.DataEvent
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import rs.lib.mp.event.Signal
import scene.LandscapeContextDelta

/**
 * The home window's main view of the landscape scene: its sky's light (the light model's colour
 * of the moment) follows the landscape context; sky.onChange sends a DataEvent with a SkyDelta.
 * The time controls' controller runs the scene's time actions; cancel() stops the one running.
 */
class MainView(private val context: LandscapeContext) {
    private val scene = Scene()

    private val contextListener = EventListener<LandscapeContextDelta> { delta ->
        val sky = scene.sky
        val light = context.lightModel.color
        val skyDelta = SkyDelta()
        skyDelta.all = delta.all
        skyDelta.light = light != sky.light.value
        sky.light.value = light
        sky.onChange.dispatch(DataEvent("change", skyDelta))
    }

    init {
        scene.sky.light.value = context.lightModel.color
        context.onChange.add(contextListener)
    }

    fun getScene(): Scene = scene

    fun dispose() {
        context.onChange.remove(contextListener)
    }

    class Scene {
        val sky = Sky()
        val timeControls = TimeControls()
    }

    class Sky {
        @JvmField
        val onChange = Signal<Event>()
        @JvmField
        val light = IntValue()
    }

    class IntValue {
        var value = 0
    }

    class TimeControls {
        private val controller = Controller()

        fun getController(): Controller = controller
    }

    /** Runs a time action of the scene (a time lapse); cancel() ends it. */
    class Controller {
        var isRunning = false

        fun cancel() {
            isRunning = false
        }
    }
}
