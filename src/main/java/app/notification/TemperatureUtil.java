/*
 * Reads the temperature from a weather interval and returns it as a nullable Float, with null in
 * place of a NaN value.
 */
package app.notification;

import yo.lib.mp.model.weather.WeatherInterval;
import yo.lib.mp.model.yodata.YoNumber;

public final class TemperatureUtil {
    public static final Float getTemperature(WeatherInterval interval) {
        return readTemperature(interval);
    }

    private static final Float readTemperature(WeatherInterval interval) {
        YoNumber temperature = interval.getWeather().temperature;
        // NaN becomes null, so callers must null-check the result instead of testing for NaN.
        if (temperature.isNan()) {
            return null;
        }
        return temperature.getValue();
    }
}
