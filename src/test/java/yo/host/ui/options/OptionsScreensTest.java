/*
 * Robolectric tests that start each options screen through its full lifecycle, act on its
 * preference rows or views, then pause it and read the option singletons to see what was stored.
 * The static helpers open and fragment are shared with the other test classes in this package:
 * open sets an activity up and blocks until it reports ready, and fragment finds the preference
 * fragment hosted in the content container. Several tests change process-wide state such as the
 * debug build flag, the edition, the billing model and stored options. Each test restores that
 * state at its end, or the @After method does, so later tests start from the same defaults.
 */
package yo.host.ui.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.base.BaseActivity;
import app.feature.DefaultBillingModel;
import audio.SoundContext;
import audio.SoundTrack;
import app.host.HostApp;
import app.model2.BuildFlags;
import yo.app.R;
import yo.host.ui.options.comments.BlockedCommentersActivity;
import yo.lib.mp.model.Edition;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.DebugOptions;
import yo.lib.mp.model.options.GeneralOptions;
import yo.lib.mp.model.options.SoundOptions;
import yo.lib.mp.model.weather.MomentWeather;
import yo.lib.mp.model.weather.WeatherUtil;
import units.UnitSystemRegistry;
import yo.start.Waits;

/** The settings screens driven from their start: rows tapped, the screen paused, options read. */
@RunWith(RobolectricTestRunner.class)
public class OptionsScreensTest {

    /**
     * Runs after every test and resets these static fields. Without it, a test that fails before
     * its own cleanup would leave the debug flag, free edition or billing model set for the next
     * test.
     */
    @After
    public void restoreFlags() {
        BuildFlags.isDebug = false;
        YoModel.edition = Edition.UNLIMITED;
        YoModel.INSTANCE.getLicenseManager().billingModel = null;
    }

    /**
     * setup drives the activity through create, start and resume, and then the helper polls
     * isReady with a limit of 30. It returns the controller rather than the activity so a test can
     * later pause, stop or resume that same instance.
     */
    static <A extends BaseActivity> ActivityController<A> open(Class<A> type) throws InterruptedException {
        ActivityController<A> controller = Robolectric.buildActivity(type).setup();
        Waits.until(controller.get()::isReady, 30);
        return controller;
    }

    /**
     * Expects the settings activity to place its PreferenceFragmentCompat in android.R.id.content.
     * The cast fails if a different fragment sits there, and the result is null if there is none.
     */
    static PreferenceFragmentCompat fragment(FragmentActivity activity) {
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Checks that the HTML is loaded with the asset page as base URL and that it calls the bridge.
     * The test then drives the object registered under javaApi directly instead of running script.
     */
    @Test
    public void aboutLoadsThePageAndItsBridgeTogglesDebugMode() throws Exception {
        AboutActivity activity = open(AboutActivity.class).get();
        WebView web = activity.findViewById(R.id.web_content);
        assertEquals("file:///android_asset/about/about.html", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("javaApi.enableDebug()"));

        AboutActivity.JavaApiBridge api = (AboutActivity.JavaApiBridge) shadowOf(web).getJavascriptInterface("javaApi");
        assertEquals("1.0", api.getBuildVersion());
        assertEquals("Made in Russia with Love.", api.getMessageFromRussia());
        assertEquals("", api.getForPdaString());
        // enableDebug is expected to flip the stored debug mode and finish the screen. The static
        // toggleDebug at the end flips it back, so the test leaves debug mode as it found it.
        boolean debug = DebugOptions.INSTANCE.isDebugMode();
        api.enableDebug();
        assertEquals(!debug, DebugOptions.INSTANCE.isDebugMode());
        assertTrue(activity.isFinishing());
        AboutActivity.JavaApiBridge.toggleDebug();
    }

    @Test
    public void advancedSwitchesAreStoredAndRowsAnswerTheCaller() throws Exception {
        ActivityController<AdvancedActivity> controller = open(AdvancedActivity.class);
        PreferenceFragmentCompat screen = fragment(controller.get());
        SwitchPreferenceCompat fun = screen.findPreference("fun");
        // The switch must start in sync with the stored option.
        boolean haveFun = GeneralOptions.INSTANCE.getHaveFun().isEnabled();
        assertEquals(haveFun, fun.isChecked());
        assertFalse(screen.findPreference("exit_confirmation").isVisible());
        // The option is read only after pause, which is when this screen is expected to write its
        // switches.
        fun.performClick();
        controller.pause();
        assertEquals(!haveFun, GeneralOptions.INSTANCE.getHaveFun().isEnabled());
        // Puts the stored value back for later tests.
        GeneralOptions.INSTANCE.getHaveFun().setEnabled(haveFun);

        // Free edition plus the support_gdpr config flag should show the exit-confirmation and
        // advertising rows and hide no_ads_on_launch. The resume, stop and start cycle makes the
        // already-open screen check row visibility again under the new state.
        YoModel.edition = Edition.FREE;
        HostApp.getInstance().getSettingsStore().getConfig().set("support_gdpr", true);
        controller.resume().stop().start();
        assertTrue(screen.findPreference("exit_confirmation").isVisible());
        assertTrue(screen.findPreference("advertising").isVisible());
        assertFalse(screen.findPreference("no_ads_on_launch").isVisible());
        // Clears the config flag so later tests see the default.
        HostApp.getInstance().getSettingsStore().getConfig().set("support_gdpr", false);

        // The blocked_accounts row starts an activity, while the advertising and send_report rows
        // answer the caller with result codes 8 and 5 and finish.
        screen.findPreference("blocked_accounts").performClick();
        assertEquals(BlockedCommentersActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        screen.findPreference("advertising").performClick();
        assertEquals(8, shadowOf(controller.get()).getResultCode());
        assertTrue(controller.get().isFinishing());

        // A second instance is opened because the first one is already finishing after the
        // advertising tap.
        AdvancedActivity second = open(AdvancedActivity.class).get();
        fragment(second).findPreference("send_report").performClick();
        assertEquals(5, shadowOf(second).getResultCode());
    }

    @Test
    public void debugSwitchesAndLocationMonitorAreSavedOnPause() throws Exception {
        // Must be set before the screen opens, because the geo monitor and hours lists are shown
        // only in debug builds.
        BuildFlags.isDebug = true;
        ActivityController<DebugSettingsActivity> controller = open(DebugSettingsActivity.class);
        PreferenceFragmentCompat screen = fragment(controller.get());
        SwitchPreferenceCompat fps = screen.findPreference("fps_counter");
        boolean fpsBefore = DebugOptions.INSTANCE.isFpsCounterVisible();
        assertEquals(fpsBefore, fps.isChecked());
        fps.performClick();

        ListPreference monitor = screen.findPreference("geo_location_monitor");
        assertTrue(monitor.isVisible());
        assertEquals("pure_android", monitor.getEntryValues()[0]);
        // callChangeListener runs the screen's listener without storing a value. The summary must
        // then show the entry label for the chosen value.
        monitor.callChangeListener("google_fused");
        assertEquals("Google Fused", monitor.getSummary());
        ListPreference hours = screen.findPreference("minimal_hours_to_fill_screen");
        assertEquals(19, hours.getEntries().length);
        // setValue stores the value on the preference itself. With 19 entries, "9" is one of the
        // offered choices.
        hours.setValue("9");

        // The FPS switch, the hours value and the location service reach the model only when the
        // screen is paused.
        controller.pause();
        assertEquals(!fpsBefore, DebugOptions.INSTANCE.isFpsCounterVisible());
        assertEquals(9, DebugOptions.INSTANCE.getMinHoursToFillScreen());
        assertEquals("google_fused", HostApp.getInstance().getModel().getLocationManager().getGeoLocationMonitor().getLocationService().getId());

        // Restores the FPS flag and clears the location service id. apply then pushes the options
        // so later tests see the default monitor again.
        DebugOptions.INSTANCE.setFpsCounterVisible(fpsBefore);
        DebugOptions.INSTANCE.setLocationServiceId(null);
        YoModel.options.apply();
    }

    @Test
    public void debugListsHideOutsideDebugBuilds() throws Exception {
        PreferenceFragmentCompat screen = fragment(open(DebugSettingsActivity.class).get());
        assertFalse(screen.findPreference("geo_location_monitor").isVisible());
        assertFalse(screen.findPreference("minimal_hours_to_fill_screen").isVisible());
        assertFalse(screen.findPreference("debug_panel").isVisible());
    }

    @Test
    public void unitsPickedSystemFillsTheListsAndAnEditMakesItCustom() throws Exception {
        ActivityController<UnitsSettingsActivity> controller = open(UnitsSettingsActivity.class);
        PreferenceFragmentCompat screen = fragment(controller.get());
        // The unit_system row opens a list dialog. Item 0 is expected to be the US system, which
        // fills temperature with f and distance with mile.
        screen.findPreference("unit_system").performClick();
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("f", ((ListPreference) screen.findPreference("temperature")).getValue());
        assertEquals("mile", ((ListPreference) screen.findPreference("distance")).getValue());
        assertEquals("US", screen.findPreference("unit_system").getSummary());

        ListPreference wind = screen.findPreference("wind_speed");
        // Editing a single unit is accepted and turns the system summary to Custom, while the
        // edited list shows its own label.
        assertTrue(wind.callChangeListener("kph"));
        assertEquals("Custom", screen.findPreference("unit_system").getSummary());
        assertEquals("km/h", wind.getSummary());

        // After pause, the current system is a custom one that keeps the picked f as well as the
        // edited kph.
        controller.pause();
        assertEquals("custom", UnitSystemRegistry.getCurrent().getId());
        assertEquals("f", UnitSystemRegistry.getCurrent().getUnit("temperature"));
        assertEquals("kph", UnitSystemRegistry.getCurrent().getUnit("wind_speed"));
        // Worked number: a stored 10 degrees under the f unit is formatted as 10 × 9 / 5 + 32 =
        // 50°F.
        MomentWeather weather = new MomentWeather();
        weather.have = true;
        weather.temperature.setValue(10f);
        assertEquals("50°F", WeatherUtil.formatTemperature(weather, true));

        // Clearing the current system goes back to the default, which shows the same value as
        // 10°C. It also leaves the registry clean for other tests.
        UnitSystemRegistry.setCurrent(null);
        assertEquals("10°C", WeatherUtil.formatTemperature(weather, true));
    }

    @Test
    public void notificationRowsPreviewTheRainSoundAndOpenTheSystemSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Notifications are turned off before the screen opens. Its button is then expected to
        // start the system's app notification settings.
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ActivityController<NotificationSettingsActivity> controller = open(NotificationSettingsActivity.class);
        // The edition and billing model change only after opening, so the full lifecycle cycle
        // makes the screen bind its rows again and show the upgrade row.
        YoModel.edition = Edition.FREE;
        YoModel.INSTANCE.getLicenseManager().billingModel = new DefaultBillingModel();
        controller.pause().stop().start().resume();
        PreferenceFragmentCompat screen = fragment(controller.get());
        // Runs the work posted to the main looper so the list rows are bound before the test
        // searches them by id.
        shadowOf(Looper.getMainLooper()).idle();
        View list = screen.getListView();
        assertEquals("Remove limitations", ((TextView) list.findViewById(R.id.title)).getText().toString());
        assertEquals("No ads. All landscapes available.", ((TextView) list.findViewById(R.id.summary)).getText().toString());

        list.findViewById(R.id.button).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());

        SeekBar bar = list.findViewById(R.id.seekBar);
        // The listener's touch start is called by hand, as a drag would call it, before the
        // progress is set. The test then expects the rain preview to be playing at volume 0.3 for
        // progress 30.
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(30);
        SoundPreference sound = screen.findPreference("sound_volume");
        // The preview track and its sound context are private, so they are read through the field
        // helper.
        SoundTrack track = (SoundTrack) field(sound, "soundTrack");
        assertEquals("yolib/rain_universal1.ogg", track.getPath());
        assertTrue(track.isPlaying());
        assertEquals(0.3f, ((SoundContext) field(sound, "soundContext")).getVolume(), 0.001f);
        // Advancing the looper by 5100 ms must stop the preview, so it has to end within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertFalse(track.isPlaying());

        // The slider's volume is stored on pause, and the earlier value is restored afterwards.
        float volume = SoundOptions.INSTANCE.getVolume();
        controller.pause();
        assertEquals(0.3f, SoundOptions.INSTANCE.getVolume(), 0.001f);
        SoundOptions.INSTANCE.setVolume(volume);
    }

    /**
     * getDeclaredField finds only fields declared on the runtime class itself, not inherited ones,
     * and throws if the name is absent. setAccessible allows private fields to be read.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
