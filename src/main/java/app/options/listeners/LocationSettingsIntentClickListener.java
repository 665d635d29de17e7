/*
 * Holds a LocationWeatherSettingsActivity and an Intent set once at construction; each click
 * passes both, with the clicked view, to the static openForecastSettings, so the same intent is
 * handed over every time.
 */
package app.options.listeners;

import android.content.Intent;
import android.view.View;

import yo.host.ui.options.LocationWeatherSettingsActivity;

public final class LocationSettingsIntentClickListener implements View.OnClickListener {
    public final LocationWeatherSettingsActivity activity;
    public final Intent intent;

    public LocationSettingsIntentClickListener(LocationWeatherSettingsActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onClick(View view) {
        LocationWeatherSettingsActivity.openForecastSettings(this.activity, this.intent, view);
    }
}
