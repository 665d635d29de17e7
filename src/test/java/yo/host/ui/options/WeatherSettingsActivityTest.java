/*
 * Robolectric tests of the weather settings screens, run with WeatherServerRule active. The tap
 * helper clicks a row, checks which activity was started for a result and with which request code,
 * and returns that request. A test can then run the started screen from its intent or feed a
 * result back with receiveResult, as that screen's Save would. Provider choices and the UV switch
 * are put back through the location manager and UiOptions at the end of each test, so stored state
 * does not carry over.
 */
package yo.host.ui.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.alarm.HomeScreen;
import yo.activity.MainActivity;
import yo.app.R;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.LocationManager;
import yo.lib.mp.model.location.LocationWeather;
import yo.lib.mp.model.options.UiOptions;
import yo.lib.mp.model.weather.WeatherManager;
import yo.lib.view.PropertyView;
import yo.start.Waits;
import yo.start.WeatherServerRule;
import yo.weather.ui.mp.CurrentWeatherSettingsActivity;
import yo.weather.ui.mp.ForecastWeatherSettingsActivity;

/** The weather settings: provider rows to the provider screens and back, switches, report; the per-location screen. */
@RunWith(RobolectricTestRunner.class)
public class WeatherSettingsActivityTest {
    /**
     * The rule is applied around every test in this class.
     */
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    /**
     * Rows are PropertyView instances, so a row's summary is read from the view's summary text.
     */
    private static String summary(Activity activity, int id) {
        return ((PropertyView) activity.findViewById(id)).getSummary().getText().toString();
    }

    /** Taps the row, checks the screen it asks for, and answers as that screen's Save would. */
    private static ShadowActivity.IntentForResult tap(Activity activity, int id, Class<?> screen, int requestCode) {
        activity.findViewById(id).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next;
    }

    @Test
    public void providerPickedOnTheCurrentScreenIsShownAndAskedOfTheServer() throws Exception {
        WeatherSettingsActivity activity = OptionsScreensTest.open(WeatherSettingsActivity.class).get();
        LocationManager manager = YoModel.INSTANCE.getLocationManager();
        String home = manager.getSelectedId();
        // Before any choice, the current row shows a Default summary with text after the colon,
        // and the forecast row shows a plain Default.
        assertTrue(summary(activity, R.id.current_provider_property).startsWith("Default:"));
        assertEquals("Default", summary(activity, R.id.forecast_provider_property));

        // The current provider screen is built from the very intent the row sent, so it sees the
        // same extras.
        ShadowActivity.IntentForResult next = tap(activity, R.id.current_provider_property, CurrentWeatherSettingsActivity.class, 1);
        CurrentWeatherSettingsActivity current = Robolectric.buildActivity(CurrentWeatherSettingsActivity.class, next.intent).setup().get();
        Waits.until(current::isReady, 30);
        ((ViewGroup) current.findViewById(R.id.providers)).getChildAt(WeatherManager.getProviderIds().indexOf("yrno")).performClick();
        current.findViewById(R.id.save).performClick();
        // Delivering RESULT_OK is what makes the settings screen read the choice again and show
        // Yr.no.
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertEquals("Yr.no", summary(activity, R.id.current_provider_property));

        // Loading the current weather and finding a cache record from yrno for its request shows
        // the choice reaches the actual request, not just the summary.
        LocationWeather.Current weather = manager.current().weather.current;
        weather.load(true);
        Waits.until(() -> !weather.isLoading(), 30);
        assertEquals("yrno", WeatherManager.getCache().getRecord(weather.createRequest(), false).getProviderId());
        // A null provider puts the location back on the default, and apply commits it.
        manager.selectProvider(home, "current", null);
        manager.apply();

        tap(activity, R.id.forecast_provider_property, ForecastWeatherSettingsActivity.class, 2);
        tap(activity, R.id.location_provider_property, LocationWeatherSettingsActivity.class, 3);
        assertEquals(manager.current().getInfo().getName(), ((TextView) ((ViewGroup) activity.findViewById(R.id.location_provider_property)).getChildAt(0)).getText().toString());

        boolean uv = UiOptions.INSTANCE.isUvIndexVisible();
        // The switch must start in sync with the stored UV option.
        assertEquals(uv, ((android.widget.CompoundButton) activity.findViewById(R.id.show_uv_index)).isChecked());
        // The switch is pressed before the click, as a user touch would leave it, and the click
        // alone must flip the stored option.
        activity.findViewById(R.id.show_uv_index).setPressed(true);
        activity.findViewById(R.id.show_uv_index).performClick();
        assertEquals(!uv, UiOptions.INSTANCE.isUvIndexVisible());
        UiOptions.INSTANCE.setUvIndexVisible(uv);

        // The report button answers the caller with result 1 and finishes the screen.
        activity.findViewById(R.id.report_weather_button).performClick();
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locationScreenIsTitledWithTheLocationAndItsRowsOpenTheProviderScreens() throws Exception {
        LocationWeatherSettingsActivity activity = OptionsScreensTest.open(LocationWeatherSettingsActivity.class).get();
        LocationManager manager = YoModel.INSTANCE.getLocationManager();
        String id = manager.current().getInfo().getId();
        // The screen is titled with the current location's name.
        assertEquals(manager.current().getInfo().getName(), activity.getTitle().toString());

        ShadowActivity.IntentForResult next = tap(activity, R.id.forecast_provider_property, ForecastWeatherSettingsActivity.class, 2);
        // Both provider rows pass the location id in extra_location_id, so the provider screens
        // edit that location.
        assertEquals(id, next.intent.getStringExtra("extra_location_id"));
        next = tap(activity, R.id.current_provider_property, CurrentWeatherSettingsActivity.class, 1);
        assertEquals(id, next.intent.getStringExtra("extra_location_id"));

        // The provider is set straight in the manager, and the result then makes the screen
        // refresh its summary to METAR.
        manager.selectProvider(id, "forecast", "metar");
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertEquals("METAR", summary(activity, R.id.forecast_provider_property));
        manager.selectProvider(id, "forecast", null);
        manager.apply();
    }

    @Test
    public void homeScreenSettingsRequestsOpenTheSettingsScreens() throws Exception {
        // The home screen's settings requests are expected to start the weather settings screen
        // and the current weather screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until(main::isLoaded, 30);
        HomeScreen home = (HomeScreen) main.getCurrentFragment();
        home.showSettings();
        assertEquals(WeatherSettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        home.showCurrentSettings();
        assertEquals(CurrentWeatherSettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
