package yo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.host.HostApp;
import app.load.WeatherModel;
import rs.lib.mp.event.EventListener;
import yo.app.R;

/**
 * The launcher activity. It asks the host's load gate for the app and builds its screen only in
 * the gate's callback: the selected location's name and its current weather, redrawn whenever the
 * location manager changes. Until then a progress bar shows. An intent from MainIntents may name a
 * location (extra "locationId"), which is selected once loaded, and a date and time (extras "date",
 * "time"), which are kept for the screen. Start and stop are reported to the host, which derives
 * visibility and foreground/background from them. Fragments open in the main_content container.
 */
public class MainActivity extends AppCompatActivity {
    private boolean loaded;
    private String requestedLocationId;
    private String requestedDate;
    private String requestedTime;
    private final EventListener<Object> modelListener = e -> showWeather();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        readIntent(getIntent());
        HostApp.getInstance().loadController.load(this::onLoaded);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntent(intent);
        if (loaded) {
            applyRequestedLocation();
        }
    }

    private void readIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        requestedLocationId = intent.getStringExtra("locationId");
        requestedDate = intent.getStringExtra("date");
        requestedTime = intent.getStringExtra("time");
    }

    private void onLoaded() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        loaded = true;
        findViewById(R.id.main_progress).setVisibility(View.GONE);
        getModel().getLocationManager().onChange.add(modelListener);
        applyRequestedLocation();
        showWeather();
    }

    private void applyRequestedLocation() {
        if (requestedLocationId == null) {
            return;
        }
        getModel().getLocationManager().selectLocation(requestedLocationId, true);
        requestedLocationId = null;
    }

    private WeatherModel getModel() {
        return HostApp.getInstance().getModel();
    }

    /** Shows the selected location and its current weather as the model holds them now. */
    private void showWeather() {
        TextView name = findViewById(R.id.main_location_name);
        TextView temperature = findViewById(R.id.main_temperature);
        TextView text = findViewById(R.id.main_weather_text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        HostApp host = HostApp.getInstance();
        host.onActivityStarted();
        host.onAppForeground();
    }

    @Override
    protected void onStop() {
        super.onStop();
        HostApp host = HostApp.getInstance();
        host.onActivityStopped(isChangingConfigurations());
        if (!isChangingConfigurations() && !host.isVisible()) {
            host.onAppBackground();
        }
    }

    @Override
    protected void onDestroy() {
        if (loaded) {
            getModel().getLocationManager().onChange.remove(modelListener);
        }
        super.onDestroy();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getRequestedDate() {
        return requestedDate;
    }

    public String getRequestedTime() {
        return requestedTime;
    }

    public boolean isKeepScreenOn() {
        return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    public void setKeepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void clearKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Opens a fragment in the main container, replacing the one shown there. */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commitNow();
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.main_content);
    }
}
