/*
 * Turns a view click into a call to the static SettingsPanel.onItemClick with the panel, the
 * WeatherListItem captured at construction and the clicked view. Each item therefore needs its own
 * listener instance.
 */
package app.settings;

import android.view.View;

import app.items.WeatherListItem;

public final class ActionWithItemClickListener implements View.OnClickListener {
    public final WeatherListItem weatherListItem;
    public final SettingsPanel settingsPanel;

    public ActionWithItemClickListener(SettingsPanel settingsPanel, WeatherListItem weatherListItem) {
        this.settingsPanel = settingsPanel;
        this.weatherListItem = weatherListItem;
    }

    @Override
    public final void onClick(View view) {
        SettingsPanel.onItemClick(this.settingsPanel, this.weatherListItem, view);
    }
}
