package rs.weather.radar.foreca.model

/**
 * Stand-in for the radar server's capabilities model: the image layers by key, each with its
 * timeline.
 */
class CapabilitiesData(private val images: Map<String, ImageData>) {
    class ImageData(val times: TimesData?)

    fun getImageData(key: String): ImageData? = images[key]
}
