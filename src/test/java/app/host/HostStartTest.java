/*
 * Launches MainActivity against the stub weather server before each test and checks what the start
 * leaves in HostApp. It looks for a finished load task that is reused, a home location with stub
 * weather shown on the main screen, and listeners that react to options and settings changes. It
 * also checks the idle files purge that a save triggers. Options and settings are shared state, so
 * each test reads HostApp.getInstance() after setup has waited for the activity to start.
 */
package app.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.geo.Radius;
import app.location.LocationService;
import app.time.TimeFormat;
import app.worker.TestWorkManager;
import kotlin.Unit;
import yo.activity.MainActivity;
import yo.app.R;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.GeoLocationMonitor;
import yo.lib.mp.model.location.Location;
import yo.lib.mp.model.location.LocationManager;
import yo.lib.mp.model.options.DebugOptions;
import yo.lib.mp.model.options.GeneralSettings;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/**
 * The program's start through MainActivity against the stub weather server, and the host's
 * listeners that the start installs: options and settings changes, the work watcher and the idle
 * purge.
 */
@RunWith(RobolectricTestRunner.class)
public class HostStartTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        TestWorkManager.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
    }

    @Test
    public void startLoadsHomeWeatherFromTheServer() {
        HostApp host = HostApp.getInstance();
        // Both calls return the same task object, so a load already started is reused, not run
        // again.
        assertSame(host.startLoadAndRun(null), host.startLoadAndRun(null));
        assertTrue(host.isLoadTaskFinished());
        assertTrue(host.isReady());
        assertTrue(host.startupDone);
        assertTrue(host.getWidgetManager().isStarted());

        LocationManager locations = host.getModel().getLocationManager();
        Location home = locations.current();
        // The current location keeps the home alias id, and its resolved id is the one the manager
        // resolves for home.
        assertEquals("#home", home.getId());
        assertEquals(locations.resolveHomeId(), home.getResolvedId());
        // The message is the weather error, shown when the current weather is missing.
        assertTrue(String.valueOf(home.weather.current.getError()), home.weather.current.weather.have);
        // Provider id stub shows that the data came from the stub server.
        assertEquals("stub", home.weather.current.weather.providerId);

        String name = ((TextView) activity.findViewById(R.id.main_location_name)).getText().toString();
        String temperature = ((TextView) activity.findViewById(R.id.main_temperature)).getText().toString();
        assertEquals(home.getInfo().formatTitle(), name);
        // The shown temperature is the rounded value followed by a degree sign and C; for example
        // 12.6 shows as 13°C.
        assertEquals(Math.round(home.weather.current.weather.temperature.getValue()) + "\u00b0C", temperature);
    }

    @Test
    public void optionsChangeRepicksLocationServiceOnlyOnNewIdAndSettingsApplyRadius() {
        HostApp host = HostApp.getInstance();
        GeoLocationMonitor monitor = host.getModel().getLocationManager().getGeoLocationMonitor();
        Object first = monitor.getLocationService();
        // The service starts with the id set by default in the options.
        assertEquals("google_fused", ((LocationService) first).id);
        YoModel.options.apply();
        // Applying unchanged options keeps the same service object.
        assertSame(first, monitor.getLocationService());
        // A new location service id in the debug options is what makes apply pick a new service.
        DebugOptions.INSTANCE.setLocationServiceId("huawei_fused");
        YoModel.options.apply();
        assertEquals("huawei_fused", ((LocationService) monitor.getLocationService()).id);

        // A radius set in the settings store reaches both the location manager and the static
        // Radius.meters.
        host.getSettingsStore().getConfig().set("transient_weather_radius_meters", 1234.0);
        assertEquals(1234.0, host.getModel().getLocationManager().getTransientWeatherRadiusMeters(), 0);
        assertEquals(1234.0, Radius.meters, 0);
    }

    @Test
    public void optionsSaveIsWatchedAndIdlePurgesOncePerDay() {
        HostApp host = HostApp.getInstance();
        int[] calls = {0};
        YoModel.options.save();
        // Work that waitForWork watches is started by the save above; its callback has run exactly
        // once after the main looper is idled.
        host.waitForWork(() -> {
            calls[0]++;
            return Unit.INSTANCE;
        });
        ShadowLooper.idleMainLooper();
        assertEquals(1, calls[0]);

        long before = GeneralSettings.getNextFilesPurgeGmt();
        // The purge runs after 20 s of idle: after 19 s the next purge time is unchanged, and one
        // more second moves it.
        ShadowLooper.idleMainLooper(19, TimeUnit.SECONDS);
        assertEquals(before, GeneralSettings.getNextFilesPurgeGmt());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        long next = GeneralSettings.getNextFilesPurgeGmt();
        long day = 24L * 60 * 60 * 1000;
        // The next purge is put about a day ahead: within a minute of now plus 86,400,000 ms.
        assertTrue(Math.abs(next - (TimeFormat.getGmt() + day)) < 60000);

        YoModel.options.save();
        // A further save and 20 s of idle leave the next purge time unchanged while it is still in
        // the future.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(next, GeneralSettings.getNextFilesPurgeGmt());
    }
}
