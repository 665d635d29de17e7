package navigation;

import android.content.Intent;

import app.runtime.AppRuntime;
import yo.weather.ui.mp.CurrentWeatherSettingsActivity;
import yo.weather.ui.mp.ForecastWeatherSettingsActivity;

/**
 * Makes the intent of the forecast-provider settings screen, for a location id (null: the
 * selected location).
 */
public final class ForecastLoader {
    private ForecastLoader() {
    }

    public static Intent newActivityIntent(String locationId) {
        Intent intent = new Intent(AppRuntime.getInstance().getContext(), ForecastWeatherSettingsActivity.class);
        if (locationId != null) {
            intent.putExtra(CurrentWeatherSettingsActivity.EXTRA_LOCATION_ID, locationId);
        }
        return intent;
    }
}
