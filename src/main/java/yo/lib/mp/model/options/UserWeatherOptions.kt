package yo.lib.mp.model.options

/** Options about weather the user reports. */
object UserWeatherOptions : OptionsNode("userWeather") {
    var reportButtonVisible: Boolean
        get() = getBoolean("reportButtonVisible", true)
        set(value) = setBoolean("reportButtonVisible", value)

    /** The report-weather button shows on the main screen unless the user hid it. */
    fun isReportButtonVisibleForButton(): Boolean = reportButtonVisible
}
