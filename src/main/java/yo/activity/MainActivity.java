package yo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.alarm.HomeScreen;
import help.HelpController;
import app.host.HostApp;
import app.load.WeatherModel;
import rs.lib.mp.event.EventListener;
import ui.HostActivityController;
import yo.app.R;
import yo.host.ui.options.WeatherSettingsActivity;
import yo.location.ui.mp.search.PhoneLocationSearchActivity;
import yo.lib.mp.model.location.Location;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.location.LocationWeather;
import yo.lib.mp.model.weather.MomentWeather;
import yo.weather.ui.mp.CurrentWeatherSettingsActivity;

/**
 * The launcher activity. It asks the host's load gate for the app and builds its screen only in
 * the gate's callback: the selected location's name and its current weather, redrawn whenever the
 * selected location or its weather changes. Until then a progress bar shows. An intent from MainIntents may name a
 * location (extra "locationId"), which is selected once loaded, and a date and time (extras "date",
 * "time"), which are kept for the screen. Start and stop are reported to the host, which derives
 * visibility and foreground/background from them. Fragments open in the main_content container; once loaded the home
 * fragment (the GL landscape screen) opens there, its settings and provider-settings requests open those screens, its report-weather request opens the help, and the help's "Report issue" the home screen's report options.
 */
public class MainActivity extends AppCompatActivity {
    private boolean loaded;
    private String requestedLocationId;
    private String requestedDate;
    private String requestedTime;
    private final EventListener<Object> modelListener = e -> showWeather();
    /** The host of the flows shown over this activity (the help); it gets this activity's results. */
    private final HostActivityController hostController = new HostActivityController(this);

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
            ((HomeScreen) getCurrentFragment()).handleIntent(intent);
        }
    }

    private void readIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        requestedLocationId = intent.getStringExtra("locationId");
        requestedDate = intent.getStringExtra("date");
        requestedTime = intent.getStringExtra("time");
        if (intent.hasExtra("_id")) {
            // A ringing alarm: the screen turns on, shows over the lock screen and stays on.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }

    private void onLoaded() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        loaded = true;
        findViewById(R.id.main_progress).setVisibility(View.GONE);
        Location location = getModel().getLocationManager().current();
        location.onChange.add(modelListener);
        location.weather.onChange.add(modelListener);
        applyRequestedLocation();
        showWeather();
        HomeScreen home = new HomeScreen();
        showFragment(home);
        home.handleIntent(getIntent());
        home.getOnSettingsRequest().add(this::openSettings);
        // The help's "Report issue" offers the home screen's report options.
        hostController.getFeedbackController().onReportIssue.add(e -> home.showReportOptions());
        // The help's "Find your location" asks for the home search.
        hostController.onLocationSearchRequest.add(this::openLocationSearch);
        // The main controller comes with the home screen's view.
        home.getViewLifecycleOwnerLiveData().observe(this, owner -> {
            if (owner != null) {
                // The location widget asks for the location search; the initial location search's button (true) for the home search.
                home.getAppActivity().getMainController().getOnLocationSearchRequest().add(this::openLocationSearch);
                // The report-weather button asks how to fix the weather shown: the "What happened?" help.
                home.getAppActivity().getMainController().getOnReportWeatherRequest().add(e -> new HelpController(hostController).show());
            }
        });
    }

    /** A location search request: true asks for the search that chooses the home. */
    private void openLocationSearch(Object home) {
        startActivity(new Intent(this, PhoneLocationSearchActivity.class)
                .putExtra(PhoneLocationSearchActivity.EXTRA_HOME, Boolean.TRUE.equals(home)));
    }

    /** The home screen's settings request: "current" opens the current weather provider, null the weather settings. */
    private void openSettings(String requestId) {
        startActivity(new Intent(this, "current".equals(requestId) ? CurrentWeatherSettingsActivity.class : WeatherSettingsActivity.class));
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

    /**
     * Shows the selected location and its current weather as the model holds them now: the
     * temperature in whole degrees, then sky, precipitation (when there is some), humidity and
     * wind; "Loading weather" while none is there yet and a load runs, the weather error when the
     * load failed.
     */
    private void showWeather() {
        Location location = getModel().getLocationManager().current();
        LocationInfo info = location.getInfo();
        TextView name = findViewById(R.id.main_location_name);
        TextView temperature = findViewById(R.id.main_temperature);
        TextView text = findViewById(R.id.main_weather_text);
        name.setText(info != null ? info.formatTitle() : "");
        LocationWeather.Current current = location.weather.current;
        MomentWeather weather = current.weather;
        if (!weather.have) {
            temperature.setText("");
            text.setText(current.isLoading() ? "Loading weather" : current.getError() != null ? current.getError() : "");
            findViewById(R.id.main_progress).setVisibility(current.isLoading() ? View.VISIBLE : View.GONE);
            return;
        }
        findViewById(R.id.main_progress).setVisibility(View.GONE);
        temperature.setText(weather.temperature.isNan() ? "" : Math.round(weather.temperature.getValue()) + "\u00b0C");
        StringBuilder line = new StringBuilder();
        if (weather.sky.clouds != null) {
            line.append(weather.sky.clouds);
        }
        if (weather.sky.precipitation.mode != null && !"no".equals(weather.sky.precipitation.mode)) {
            line.append(line.length() > 0 ? ", " : "").append(weather.sky.precipitation.mode);
        }
        if (!weather.humidity.isNan()) {
            line.append(line.length() > 0 ? ", " : "").append("humidity ").append(Math.round(100 * weather.humidity.getValue())).append('%');
        }
        if (!weather.wind.getSpeed().isNan()) {
            line.append(line.length() > 0 ? ", " : "").append("wind ").append(Math.round(weather.wind.getSpeed().getValue())).append(" m/s");
        }
        text.setText(line);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hostController.getActivityResultController().onActivityResult(requestCode, resultCode, data);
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
            Location location = getModel().getLocationManager().current();
            location.onChange.remove(modelListener);
            location.weather.onChange.remove(modelListener);
        }
        super.onDestroy();
    }

    public HostActivityController getHostController() {
        return hostController;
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

    public void clearKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Opens a fragment in the main container, replacing the one shown there. */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commitNow();
    }

    /** Whether the activity is paused (not resumed); a fragment it hosts starts in that state. */
    public boolean isPaused() {
        return !getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED);
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.main_content);
    }
}
