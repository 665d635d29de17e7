package app.options.listeners;

import bg.PropertyRow;

import yo.host.ui.options.WeatherSettingsActivity;

/**
 * Events must carry a PropertyRow; any other payload type throws ClassCastException before
 * onPropertyChanged.
 */
public final class WeatherSettingsDetailEventListener implements rs.lib.mp.event.EventListener {
    public final WeatherSettingsActivity activity;

    public WeatherSettingsDetailEventListener(WeatherSettingsActivity weatherSettingsActivity) {
        this.activity = weatherSettingsActivity;
    }

    @Override
    public final void onEvent(Object obj) {
        WeatherSettingsActivity.onPropertyChanged(this.activity, (PropertyRow) obj);
    }
}
