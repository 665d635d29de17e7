package yo.lib.mp.model.options

/**
 * The unit options: the id of the current unit system (null: metric) and the units of the user's
 * "custom" system, one per aspect id (null: not set yet).
 */
object UnitOptions : OptionsNode("units") {
    private val custom = child(CustomUnits())

    var currentId: String?
        get() = getString("current")
        set(value) = setString("current", value)

    fun getCustomUnit(aspectId: String): String? = custom.get(aspectId)

    fun setCustomUnit(aspectId: String, unitId: String?) = custom.set(aspectId, unitId)

    private class CustomUnits : OptionsNode("custom") {
        fun get(key: String): String? = getString(key)
        fun set(key: String, value: String?) = setString(key, value)
    }
}
