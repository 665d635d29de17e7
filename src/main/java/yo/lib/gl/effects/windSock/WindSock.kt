/*
 * Tilts and animates a sock movie clip from a wind generator. The wind speed set from outside
 * shapes the generator's base speed and gusts. Each generator change re-tilts the clip and retunes
 * its frame rate, and playback follows the generator's play flag.
 */
package yo.lib.gl.effects.windSock

import app.model2.BuildFlags
import logging.Log2 as Logger
import rs.lib.mp.event.EventListener
import rs.lib.mp.pixi.Container
import rs.lib.mp.pixi.MovieClip
import rs.lib.mp.pixi.MovieClipPlayer
import util.MathUtil
import wind.WindGenerator
import kotlin.math.abs
import kotlin.math.min

class WindSock(container: Container, private val sockMc: MovieClip) {
    private lateinit var player: MovieClipPlayer
    private var windSpeed = 0f
    private val windGenerator = WindGenerator()
    private val onWindGeneratorChange = EventListener<Any> {
        reflectWind()
    }

    init {
        windGenerator.setSpeedLimit(25f)
        windGenerator.onChange.add(onWindGeneratorChange)

        // sockMc goes in at the old child's index, so the drawing order stays the same; with no
        // such child, the clip is never added.
        val existingSock = container.getChildByNameOrNull("sock_mc")
        if (existingSock != null) {
            val index = container.children.indexOf(existingSock)
            container.removeChild(existingSock)
            container.addChildAt(sockMc, index)
            sockMc.name = "sock_mc"
        }
        sockMc.stop()
        player = MovieClipPlayer(sockMc)
        player.setLoop(true)
        val intervalScale = (20f / BuildFlags.timeScale)
        player.setFps(intervalScale.toInt())
        updateWindGenerator()
        reflectWind()
        validateSockPlay()
    }

    private fun reflectWind() {
        val sock = sockMc
        val speed = windGenerator.getSpeed()
        // Tilt grows with the square of the speed and is capped at 90. Speed 5 gives 42.5, so
        // rotation is 47.5 degrees (about 0.83 radians); 7.3 or more gives 90; speed -5 mirrors to
        // 132.5 degrees.
        var sockAngle = min(90f, speed * speed * 1.7f)
        if (speed < 0) {
            sockAngle = -sockAngle
        }
        sock.rotation = (kotlin.math.PI * (90 - sockAngle) / 180).toFloat()
        // The frame rate follows the base windSpeed rather than the gusting generator speed, and a
        // result that truncates to 0 keeps the previous rate.
        val intervalScale = MathUtil.map(abs(windSpeed), 2f, 12f, 0f, 100f).toInt()
        if (intervalScale != 0) {
            player.setFps((intervalScale / BuildFlags.timeScale).toInt())
        }
        validateSockPlay()
    }

    private fun updateWindGenerator() {
        val windGenerator = windGenerator
        val absWindSpeed = abs(windSpeed)
        windGenerator.setBaseSpeed(windSpeed)
        windGenerator.setGustAmplitude(absWindSpeed / 5)
        // For windSpeed 10: gust amplitude 2, delta 1.5, range 0.375..1.5. For windSpeed 0:
        // amplitude 0, range 0.125..0.5.
        val delta = abs((5 + absWindSpeed) / 10)
        windGenerator.setGustIntervalRange(WindGenerator.Range(delta / 4, delta))
    }

    private fun validateSockPlay() {
        val wind = windGenerator
        val shouldPlay = wind.isPlay()
        player.setPlay(shouldPlay)
    }

    fun dispose() {
        windGenerator.onChange.remove(onWindGeneratorChange)
        windGenerator.dispose()
        player.dispose()
    }

    fun setPlay(value: Boolean) {
        windGenerator.setPlay(value)
        validateSockPlay()
    }

    fun setWindSpeed(windSpeed: Float) {
        // NaN must be rejected here because it never equals the stored value, so the equality
        // check below would not stop it.
        if (windSpeed.isNaN()) {
            Logger.error("WindSock.setWindSpeed(), windSpeed is Float.NaN")
            return
        }
        if (this.windSpeed == windSpeed) return
        this.windSpeed = windSpeed
        updateWindGenerator()
        reflectWind()
    }
}
