package app.model3;

/**
 * A settings screen the weather settings ask to open: 1 current weather provider, 2 forecast
 * provider, 3 the selected location's weather settings. The id is also the request code.
 */
public final class WeatherEvent {
    public final int id;

    public WeatherEvent(int id) {
        this.id = id;
    }
}
