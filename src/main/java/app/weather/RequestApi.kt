package app.weather

/**
 * The radar server's request layers. TimelineBuilder picks a frame schedule by the ordinal, so the
 * order here is part of the behaviour: 2 history, 3/4/6 forecast, 5 precipitation, others sparse.
 */
enum class RequestApi(private val imageKey: String) {
    FORECA_EU_RADAR("eu-radar"),
    FORECA_NA_RADAR("na-radar"),
    FORECA_AUSTRALIA_RADAR("au-radar"),
    FORECA_JAPAN_RADAR("jp-radar"),
    NWS_RADAR("nws-radar"),
    FORECA_PRECIP_FORECAST_15MIN("precip-15min"),
    FORECA_PRECIP_FORECAST("precip");

    /** The key of this layer's image data in the server capabilities. */
    fun imageKey(): String = imageKey
}
