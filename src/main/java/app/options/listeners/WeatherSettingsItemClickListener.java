/*
 * Ties a click to one PropertyRow chosen at construction: each click passes the captured activity,
 * that row and the clicked view to WeatherSettingsActivity.onPropertyClick, so the row comes from
 * the listener, not from the view.
 */
package app.options.listeners;

import android.view.View;

import bg.PropertyRow;

import yo.host.ui.options.WeatherSettingsActivity;

public final class WeatherSettingsItemClickListener implements View.OnClickListener {
    public final WeatherSettingsActivity activity;
    public final PropertyRow item;

    public WeatherSettingsItemClickListener(WeatherSettingsActivity activity, PropertyRow item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        WeatherSettingsActivity.onPropertyClick(this.activity, this.item, view);
    }
}
