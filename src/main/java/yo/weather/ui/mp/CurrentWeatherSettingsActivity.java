/*
 * Lists the weather providers for the "current" request in a SettingsPanel and reads the checked
 * one back. The base screen calls showProviders in doCreate before the first getChosenProviderId,
 * so panel is set by then.
 */
package yo.weather.ui.mp;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.items.WeatherListItem;
import app.settings.CurrentWeatherNegativeListener;
import app.settings.CurrentWeatherPositiveListener;
import app.settings.CurrentWeatherViewClickListener;
import app.settings.SettingsPanel;

import yo.app.R;

/**
 * Picks the provider of current weather; the list is a SettingsPanel.
 */
public class CurrentWeatherSettingsActivity extends WeatherProviderSettingsActivity {
    private SettingsPanel panel;

    public CurrentWeatherSettingsActivity() {
        // The request id "current" picks the provider names shown and the slot the choice is
        // stored under.
        super("current", "Current weather");
    }

    @Override
    protected void showProviders(List<String> providerIds, List<String> names, String selectedId) {
        // onChoiceChange is the panel's change callback, so each new check re-runs the base's test
        // for enabling Save.
        panel = new SettingsPanel((ViewGroup) findViewById(R.id.providers), findViewById(R.id.default_provider), this::onChoiceChange);
        List<WeatherListItem> items = new ArrayList<>();
        for (int i = 0; i < providerIds.size(); i++) {
            // An item is checked only when its id equals selectedId, so a null selectedId checks
            // none and leaves the default.
            items.add(new WeatherListItem(providerIds.get(i), names.get(i), providerIds.get(i).equals(selectedId)));
        }
        panel.setItems(items);
    }

    @Override
    protected String getChosenProviderId() {
        WeatherListItem item = panel.getSelectedItem();
        // No selected item yields null, which the base treats as the server's default.
        return item == null ? null : item.providerId;
    }

    @Override
    protected View.OnClickListener createViewClickListener() {
        return new CurrentWeatherViewClickListener(this);
    }

    @Override
    protected DialogInterface.OnClickListener createPositiveListener() {
        return new CurrentWeatherPositiveListener(this);
    }

    @Override
    protected DialogInterface.OnClickListener createNegativeListener() {
        return new CurrentWeatherNegativeListener(this);
    }
}
