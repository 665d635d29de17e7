package yo.weather.ui.mp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;
import app.host.HostApp;

import i18n.Localizer;

import yo.app.R;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.LocationManager;
import yo.lib.mp.model.weather.WeatherManager;

/**
 * Screen where the user picks the weather provider of one location for one kind of weather
 * (request "current" or "forecast"). The location comes in the extra EXTRA_LOCATION_ID, else the
 * selected location is meant. No provider checked means the server's default. Save stores the
 * choice in the location manager and ends with RESULT_OK; leaving with an unsaved choice asks
 * whether to save it. Subclasses show the list and hand out the listeners of their screen.
 */
public abstract class WeatherProviderSettingsActivity extends BaseActivity {
    public static final String EXTRA_LOCATION_ID = "extra_location_id";

    private final String requestId;
    private final String title;
    private String locationId;
    private String savedProviderId;
    private Button saveButton;

    WeatherProviderSettingsActivity(String requestId, String title) {
        super(HostApp.getInstance().readyGate);
        this.requestId = requestId;
        this.title = title;
    }

    public static void onViewClick(WeatherProviderSettingsActivity activity, View view) {
        activity.save();
    }

    public static void onPositiveButtonClick(WeatherProviderSettingsActivity activity, DialogInterface dialog, int which) {
        activity.save();
    }

    public static void onNegativeButtonClick(WeatherProviderSettingsActivity activity, DialogInterface dialog, int which) {
        activity.finish();
    }

    /** Shows the providers with the given one checked (null: none). */
    protected abstract void showProviders(List<String> providerIds, List<String> names, String selectedId);

    /** The checked provider, or null for the server's default. */
    protected abstract String getChosenProviderId();

    protected abstract View.OnClickListener createViewClickListener();

    protected abstract DialogInterface.OnClickListener createPositiveListener();

    protected abstract DialogInterface.OnClickListener createNegativeListener();

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        setContentView(R.layout.weather_provider_settings_activity);
        setTitle(Localizer.translate(title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((Button) findViewById(R.id.default_provider)).setText(Localizer.translate("Default"));
        saveButton = findViewById(R.id.save);
        saveButton.setText(Localizer.translate("Save"));
        saveButton.setOnClickListener(createViewClickListener());

        LocationManager manager = YoModel.INSTANCE.getLocationManager();
        locationId = getIntent().getStringExtra(EXTRA_LOCATION_ID);
        if (locationId == null) {
            locationId = manager.getSelectedId();
        }
        savedProviderId = manager.findSelectedProviderId(locationId, requestId);
        List<String> providerIds = WeatherManager.getProviderIds();
        List<String> names = new ArrayList<>();
        for (String id : providerIds) {
            names.add(WeatherManager.getProviderName(requestId, id));
        }
        showProviders(providerIds, names, savedProviderId);
        onChoiceChange();
    }

    /** Save is offered only while the choice differs from the stored one. */
    protected final void onChoiceChange() {
        saveButton.setEnabled(isChanged());
    }

    private boolean isChanged() {
        String chosen = getChosenProviderId();
        return chosen == null ? savedProviderId != null : !chosen.equals(savedProviderId);
    }

    private void save() {
        LocationManager manager = YoModel.INSTANCE.getLocationManager();
        manager.selectProvider(locationId, requestId, getChosenProviderId());
        manager.apply();
        setResult(RESULT_OK);
        finish();
    }

    private void leave() {
        if (!isReady() || !isChanged()) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(Localizer.translate("Save changes?"))
                .setPositiveButton(Localizer.translate("Yes"), createPositiveListener())
                .setNegativeButton(Localizer.translate("No"), createNegativeListener())
                .show();
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            leave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
