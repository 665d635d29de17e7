package yo.lib.mp.model.weather.part

import yo.lib.mp.model.yodata.YoNumber

/** Wind: speed and gusts in metres per second, and the direction. */
class Wind {
    val speed = WindSpeed()
    val gustsSpeed = YoNumber()
    val direction = WindDirection()
    var error: String? = null

    fun clear() {
        speed.clear()
        gustsSpeed.clear()
        direction.clear()
        error = null
    }

    override fun toString(): String = "speed=$speed, gusts=$gustsSpeed, direction=$direction, error=$error"

    /** A wind speed; [calm] when the air is still (below 0.5 m/s). */
    class WindSpeed : YoNumber() {
        val calm: Boolean
            get() = !value.isNaN() && Math.abs(value) < 0.5f
    }
}
