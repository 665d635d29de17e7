/*
 * View click listener that passes the captured WeatherSettingsActivity and the clicked view to its
 * static onToolbarNavigationClick; it holds nothing beyond the activity reference.
 */
package app.options.listeners;

import android.view.View;

import yo.host.ui.options.WeatherSettingsActivity;

public final class WeatherSettingsViewClickListener implements View.OnClickListener {
    public final WeatherSettingsActivity activity;

    public WeatherSettingsViewClickListener(WeatherSettingsActivity weatherSettingsActivity) {
        this.activity = weatherSettingsActivity;
    }

    @Override
    public final void onClick(View view) {
        WeatherSettingsActivity.onToolbarNavigationClick(this.activity, view);
    }
}
