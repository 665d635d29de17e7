/*
 * Binds a LocationWeatherSettingsActivity and an Intent, both fixed at construction, to a click:
 * each click calls the activity's static openCurrentWeatherSettings with both and the clicked
 * view. The same intent object is passed on every click.
 */
package app.options.listeners;

import android.content.Intent;
import android.view.View;

import yo.host.ui.options.LocationWeatherSettingsActivity;

public final class LocationSettingsIntentAltClickListener implements View.OnClickListener {
    public final LocationWeatherSettingsActivity activity;
    public final Intent intent;

    public LocationSettingsIntentAltClickListener(LocationWeatherSettingsActivity locationWeatherSettingsActivity, Intent intent) {
        this.activity = locationWeatherSettingsActivity;
        this.intent = intent;
    }

    @Override
    public final void onClick(View view) {
        LocationWeatherSettingsActivity.openCurrentWeatherSettings(this.activity, this.intent, view);
    }
}
