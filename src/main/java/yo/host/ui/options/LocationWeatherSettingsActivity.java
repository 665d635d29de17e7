/*
 * Shows weather settings for one location: a toolbar screen with one row for the current-weather
 * provider and one for the forecast provider. doCreate loads a LocationWeatherModel and uses its
 * location info for the title and both rows. Each row gets a click listener built with an Intent.
 * The public static helpers give callers outside this class access to the private start and back
 * methods, which launch with request code 1 for current weather and 2 for forecast. When a result
 * returns, onActivityResult rebinds the rows so their summaries match the new settings.
 */
package yo.host.ui.options;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;

import app.model2.BuildFlags;
import app.model2.ErrorReporter;

import forecast.ForecastSettingsIntents;

import app.host.HostApp;

import i18n.Localizer;

import location.LocationWeatherModel;

import app.options.listeners.LocationSettingsClickListener;
import app.options.listeners.LocationSettingsIntentAltClickListener;
import app.options.listeners.LocationSettingsIntentClickListener;

import weather.WeatherProviderInfo;

import yo.app.R;
import yo.lib.view.PropertyView;
import yo.weather.ui.mp.CurrentWeatherSettingsActivity;

public class LocationWeatherSettingsActivity extends BaseActivity {
    /**
     * Set in doCreate and read by both bind methods, so those methods must run only after load().
     */
    private LocationWeatherModel location;

    public LocationWeatherSettingsActivity() {
        super(HostApp.getInstance().readyGate);
    }

    public static void openForecastSettings(LocationWeatherSettingsActivity activity, Intent intent, View view) {
        activity.startForecastForResult(intent, view);
    }

    public static void openCurrentWeatherSettings(LocationWeatherSettingsActivity activity, Intent intent, View view) {
        activity.startCurrentWeatherForResult(intent, view);
    }

    public static void navigateBackFromView(LocationWeatherSettingsActivity activity, View view) {
        activity.navigateBack(view);
    }

    private void navigateBack(View view) {
        this.onBackPressed();
    }

    private void startCurrentWeatherForResult(Intent intent, View view) {
        // Request code 1 is matched in onActivityResult, which then rebinds both rows.
        this.startActivityForResult(intent, 1);
    }

    private void startForecastForResult(Intent intent, View view) {
        // Request code 2 is matched in onActivityResult, which then rebinds only the forecast row.
        this.startActivityForResult(intent, 2);
    }

    private void bindCurrentWeatherProperty() {
        PropertyView view = (PropertyView) this.findViewById(R.id.current_provider_property);
        view.setTitle(Localizer.translate("Current weather"));

        WeatherProviderInfo providerExtension = new WeatherProviderInfo(this.location.getLocationInfo());
        view.setSummary(providerExtension.getSummary());

        Intent data = new Intent(this, CurrentWeatherSettingsActivity.class);
        String id = this.location.getLocationInfo().getId();
        // Without an id, strict builds throw. Other builds report the error and leave the row with
        // no click listener, so it cannot open the settings screen.
        if (id == null) {
            if (BuildFlags.isStrict) {
                throw new IllegalStateException("Location id null");
            }
            ErrorReporter.report(new IllegalStateException("Location id null"));
        } else {
            // The settings screen receives the location id under the extra_location_id key.
            data.putExtra("extra_location_id", id);
            view.setOnClickListener(new LocationSettingsIntentAltClickListener(this, data));
        }
    }

    private void bindForecastProperty() {
        PropertyView view = (PropertyView) this.findViewById(R.id.forecast_provider_property);
        view.setTitle(Localizer.translate("Weather forecast"));
        view.setSummary(this.location.getForecastProviderSummary());

        Intent data = ForecastSettingsIntents.create(this.location.getLocationInfo().getId());
        view.setOnClickListener(new LocationSettingsIntentClickListener(this, data));
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.location_weather_settings_activity);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new LocationSettingsClickListener(this));

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.location = new LocationWeatherModel();
        // load() must run before getLocationInfo() supplies the title and the data for both rows.
        this.location.load();

        this.setTitle(this.location.getLocationInfo().getName());

        this.bindCurrentWeatherProperty();
        this.bindForecastProperty();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When isReady() is false the result is dropped, and neither the rows nor the superclass
        // see it.
        if (!this.isReady()) {
            return;
        } else if (requestCode == 1) {
            this.bindCurrentWeatherProperty();
            this.bindForecastProperty();
            return;
        } else if (requestCode == 2) {
            this.bindForecastProperty();
            return;
        }
        // Any other request code goes on to the default handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
