package forecast;

import android.content.Intent;

import app.runtime.AppRuntime;

import yo.weather.ui.mp.ForecastWeatherSettingsActivity;
import yo.weather.ui.mp.WeatherProviderSettingsActivity;

/**
 * Intents that open the forecast provider screen, for one location (extra_location_id) or, with
 * a null id, for the selected one.
 */
public final class ForecastSettingsIntents {
    private ForecastSettingsIntents() {
    }

    public static Intent create(String locationId) {
        Intent intent = new Intent(AppRuntime.getInstance().getContext(), ForecastWeatherSettingsActivity.class);
        if (locationId != null) {
            intent.putExtra(WeatherProviderSettingsActivity.EXTRA_LOCATION_ID, locationId);
        }
        return intent;
    }
}
