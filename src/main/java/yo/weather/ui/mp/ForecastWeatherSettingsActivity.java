/*
 * Lists the weather providers for the "forecast" request in a ListSettingsController and reads the
 * checked one back. Unlike the panel, the controller takes the checked position as an index
 * instead of a flag per item. The base screen calls showProviders in doCreate, so list is set
 * before getChosenProviderId runs.
 */
package yo.weather.ui.mp;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.items.ItemDescriptor;
import app.settings.ForecastWeatherNegativeListener;
import app.settings.ForecastWeatherPositiveListener;
import app.settings.ForecastWeatherViewClickListener;
import app.settings.ListSettingsController;

import yo.app.R;

/**
 * Picks the provider of the weather forecast; the list is a ListSettingsController.
 */
public class ForecastWeatherSettingsActivity extends WeatherProviderSettingsActivity {
    private ListSettingsController list;

    public ForecastWeatherSettingsActivity() {
        super("forecast", "Weather forecast");
    }

    @Override
    protected void showProviders(List<String> providerIds, List<String> names, String selectedId) {
        list = new ListSettingsController((ViewGroup) findViewById(R.id.providers), findViewById(R.id.default_provider), this::onChoiceChange);
        List<ItemDescriptor> items = new ArrayList<>();
        // The index stays -1 when no id matches, as with a null selectedId. If an id appeared
        // twice, the later index would win.
        int selected = -1;
        for (int i = 0; i < providerIds.size(); i++) {
            items.add(new ItemDescriptor(providerIds.get(i), names.get(i)));
            if (providerIds.get(i).equals(selectedId)) {
                selected = i;
            }
        }
        // onChoiceChange was given to the controller as its change callback when it was built.
        list.setItems(items, selected);
    }

    @Override
    protected String getChosenProviderId() {
        ItemDescriptor item = list.getSelectedItem();
        // No selected item yields null, the server's default; the base's isChanged compares this
        // with the saved id.
        return item == null ? null : item.id;
    }

    @Override
    protected View.OnClickListener createViewClickListener() {
        return new ForecastWeatherViewClickListener(this);
    }

    @Override
    protected DialogInterface.OnClickListener createPositiveListener() {
        return new ForecastWeatherPositiveListener(this);
    }

    @Override
    protected DialogInterface.OnClickListener createNegativeListener() {
        return new ForecastWeatherNegativeListener(this);
    }
}
