package icons

/** Names of the weather icons: the prefix and the icon index picked for the weather ("weather_icon_12"). */
object WeatherIcons {
    val prefix: String = "weather_icon_"
}
