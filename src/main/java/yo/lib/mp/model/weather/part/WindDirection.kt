package yo.lib.mp.model.weather.part

/** Where the wind blows from, in degrees (0 = north, 90 = east); [variable] when it keeps changing. */
class WindDirection {
    var value: Float = Float.NaN
    var variable: Boolean = false

    fun clear() {
        value = Float.NaN
        variable = false
    }

    override fun toString(): String = if (variable) "variable" else value.toString()
}
