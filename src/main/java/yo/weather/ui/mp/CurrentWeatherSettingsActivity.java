package yo.weather.ui.mp;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.LocationManager;
import yo.lib.mp.model.weather.WeatherManager;

/**
 * The weather provider choice of one location for the current weather: a list of the known
 * providers with the chosen one checked. A pick stores it for the location, answers RESULT_OK
 * and closes. Extra extra_location_id names the location (default: the selected one).
 */
public class CurrentWeatherSettingsActivity extends AppCompatActivity {
    public static final String EXTRA_LOCATION_ID = "extra_location_id";

    /** The request whose provider this screen chooses. */
    protected String getRequestId() {
        return "current";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationManager locationManager = YoModel.INSTANCE.getLocationManager();
        String extraId = getIntent().getStringExtra(EXTRA_LOCATION_ID);
        final String locationId = extraId != null ? extraId : locationManager.getSelectedId();
        final List<String> ids = WeatherManager.getProviderIds();
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            names.add(WeatherManager.getProviderName(getRequestId(), id));
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        int checked = ids.indexOf(locationManager.resolveProviderId(locationId, getRequestId()));
        if (checked != -1) {
            list.setItemChecked(checked, true);
        }
        list.setOnItemClickListener((parent, view, position, rowId) -> {
            if (locationId != null) {
                locationManager.selectProvider(locationId, getRequestId(), ids.get(position));
                locationManager.apply();
            }
            setResult(RESULT_OK);
            finish();
        });
        setContentView(list);
    }
}
