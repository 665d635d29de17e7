/*
 * Click listener that hands the clicked view and the captured LocationWeatherSettingsActivity to
 * its static navigateBackFromView; it holds no state beyond that activity reference.
 */
package app.options.listeners;

import android.view.View;

import yo.host.ui.options.LocationWeatherSettingsActivity;

public final class LocationSettingsClickListener implements View.OnClickListener {
    public final LocationWeatherSettingsActivity activity;

    public LocationSettingsClickListener(LocationWeatherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LocationWeatherSettingsActivity.navigateBackFromView(this.activity, view);
    }
}
