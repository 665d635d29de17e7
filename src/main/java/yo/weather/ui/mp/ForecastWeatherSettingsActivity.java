package yo.weather.ui.mp;

/**
 * The weather provider choice of one location for the forecast (see
 * CurrentWeatherSettingsActivity).
 */
public class ForecastWeatherSettingsActivity extends CurrentWeatherSettingsActivity {
    @Override
    protected String getRequestId() {
        return "forecast";
    }
}
