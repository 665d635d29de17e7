/*
 * Wraps a DoorScript for a man at a street door and marks the door location busy while the door
 * script runs. When the door script finishes, the location is freed and this script finishes.
 * Cancelling this script also cancels the inner door script if it is still running.
 */
package yo.lib.gl.town.street

import app.runtime.AppRuntime as Logger
import rs.lib.mp.script.Script
import yo.lib.gl.town.man.DoorScript
import yo.lib.gl.town.man.Man

class StreetDoorScript(private val location: StreetDoorLocation, man: Man) : Script() {
    @JvmField
    var doorScript =
        DoorScript(man, location)

    override fun doStart() {
        val doorScript = doorScript
        // This only logs; the location is marked busy whether or not it already was.
        if (location.isBusy && doorScript.man.direction == 3) {
            Logger.i("DoorScript.doStart(), the door is busy")
        }
        location.isBusy = true
        runSubScript(doorScript, onDoorScriptFinish)
    }

    private val onDoorScriptFinish: Script.ScriptFinishListener =
        object : Script.ScriptFinishListener {
            override fun onEvent(s: Script) {
                // A finish that arrives after this script has stopped running does nothing, so the
                // location is not freed twice.
                if (!this@StreetDoorScript.isRunning) return
                if (this@StreetDoorScript.isStarted) {
                    location.isBusy = false
                }
                this@StreetDoorScript.finish()
            }
        }

    /**
     * A normal finish leaves the door script alone; only cancellation stops it.
     */
    override fun doFinish() {
        if (this.isCancelled) {
            val doorScript = doorScript
            if (doorScript.isRunning) {
                doorScript.cancel()
            }
        }
    }
}
