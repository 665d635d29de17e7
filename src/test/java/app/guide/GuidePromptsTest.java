/*
 * Checks the guide prompts that a launched MainActivity starts through its MainController, with a
 * WeatherServerRule serving weather. Each test first sets up shared state, such as an enabled
 * alarm, the notification and exact-alarm permissions, option counters, a remote release code, a
 * billing model or geolocation. It then launches the app and walks the dialogs by title, message
 * and button, checking the settings or store intents they start. finally blocks put back the state
 * that the tests change.
 */
package app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import app.feature.DefaultBillingModel;
import app.host.HostApp;
import platform.AppInfo;
import provider.AlarmsContract;
import yo.activity.MainActivity;
import yo.app.R;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.GeneralOptions;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/** The prompts the guide scheduler starts when their conditions hold. */
@RunWith(RobolectricTestRunner.class)
public class GuidePromptsTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    /**
     * Builds and starts the activity, then waits until the controller has a current guide, so
     * callers get a controller whose first prompt is already running.
     */
    private static MainController launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
        MainController controller = ((app.alarm.HomeScreen) activity.getCurrentFragment()).getAppActivity().getMainController();
        Waits.until(() -> controller.getCurrentGuide() != null, 10);
        return controller;
    }

    /**
     * Idles the main looper first, so a dialog posted by a guide has been shown.
     */
    private static Dialog latest() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** Alarms that can't ring: the alarm guide, then the temperature prompt, then the exact-alarm prompt. */
    @Test
    public void alarmsThatCannotRingBringTheirPrompts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no enabled alarm, the alarm guide is not due.
        assertFalse(AlarmGuide.shouldShowAlarmGuide(app));
        ContentValues values = new ContentValues();
        values.put(AlarmsContract.AlarmsUri.HOUR, 7);
        values.put(AlarmsContract.AlarmsUri.MINUTES, 30);
        values.put(AlarmsContract.AlarmsUri.ENABLED, 1);
        android.net.Uri alarm = app.getContentResolver().insert(AlarmsContract.AlarmsUri.CONTENT_URI, values);
        // An enabled 7:30 alarm alone is not enough while notifications are allowed.
        assertFalse("notifications on", AlarmGuide.shouldShowAlarmGuide(app));
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        // Both counters are reset so that the alarm guide and the temperature prompt can come up
        // during this launch.
        GeneralOptions.INSTANCE.getAlarmNotificationDisabledGuide().setTimestamp(0L);
        GeneralOptions.setNextOfferLaunchCount("temperatureNotificationMissing", 0);
        try {
            MainController controller = launch();
            assertTrue(controller.getCurrentGuide() instanceof AlarmGuide);
            // Once the guide has shown, shouldShowAlarmGuide turns false.
            assertFalse("once a day", AlarmGuide.shouldShowAlarmGuide(app));
            AlertDialog alarmDialog = (AlertDialog) latest();
            assertEquals("Alarm Clock", title(alarmDialog));
            // The positive button is expected to open the app's notification settings.
            alarmDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

            Dialog temperature = latest();
            assertTrue(controller.getCurrentGuide() instanceof TemperatureNotificationPrompt);
            assertEquals("Temperature is gone from the status bar.", title(temperature));
            ((CheckBox) temperature.findViewById(R.id.alert_checkbox)).setChecked(false);
            // Notifications are turned back on before the positive button is pressed.
            shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
            ((AlertDialog) temperature).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
            temperature.dismiss();

            AlertDialog exact = (AlertDialog) latest();
            // After the temperature prompt, its next offer launch count is stored as −1.
            assertEquals(-1, GeneralOptions.getNextOfferLaunchCount("temperatureNotificationMissing"));
            assertTrue(controller.getCurrentGuide() instanceof ExactAlarmPermissionPrompt);
            // The exact-alarm prompt's positive button opens the request-schedule-exact-alarm
            // settings.
            exact.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(app).getNextStartedActivity().getAction());
            exact.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            // Dismissing the exact-alarm prompt leaves no current guide, so the chain ends after
            // three prompts.
            assertEquals(null, controller.getCurrentGuide());
        } finally {
            // The alarm row and the exact-alarm permission are put back even when an assertion
            // fails.
            app.getContentResolver().delete(alarm, null, null);
            ShadowAlarmManager.setCanScheduleExactAlarms(true);
        }
    }

    /** A newer release not offered yet asks the update controller once; a temporary access for people ends with the store. */
    @Test
    public void updateAndRestoredLicencePrompts() throws Exception {
        // A release code one above the installed one is placed in the remote config, so an update
        // counts as needed.
        long release = AppInfo.getVersionCode(RuntimeEnvironment.getApplication()) + 1;
        HostApp.getInstance().getSettingsStore().getConfig().set("release_version_code", (double) release);
        DefaultBillingModel billing = new DefaultBillingModel();
        // A billing model marked unlocked for people leads to the licence-restored prompt, and the
        // test expects that flag to be cleared.
        billing.setUnlockedForPeople(true);
        YoModel.INSTANCE.getLicenseManager().billingModel = billing;
        try {
            assertTrue(FlexibleAppUpdateGuide.isUpdateNeeded());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Waits.untilStarted(activity);
            app.alarm.HomeScreen home = (app.alarm.HomeScreen) activity.getCurrentFragment();
            // The test waits for update type 0; after it, the offered version is stored and no
            // update is needed any more.
            Waits.until(() -> home.getAppUpdateController().getLastUpdateType() == 0, 10);
            assertEquals(release, GeneralOptions.INSTANCE.getAppUpdate().getLastOfferVersionCode());
            assertFalse(FlexibleAppUpdateGuide.isUpdateNeeded());

            Waits.until(() -> home.getAppActivity().getMainController().getCurrentGuide() instanceof LicenseRestoredPrompt, 10);
            assertFalse(billing.isUnlockedForPeople());
            android.app.AlertDialog restored = (android.app.AlertDialog) latest();
            restored.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(activity).getNextStartedActivity();
            // The positive button starts a store intent whose data begins with the market details
            // scheme and path.
            assertTrue(store.getDataString().startsWith("market://details?id="));
        } finally {
            // The billing model is a shared field on the licence manager, so it is cleared
            // afterwards.
            YoModel.INSTANCE.getLicenseManager().billingModel = null;
        }
    }

    /** With the current location on and no background access, the app's showing brings the background-location warning. */
    @Test
    public void backgroundLocationGuideWarnsUntilTheAccessIsGranted() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
        MainController controller = ((app.alarm.HomeScreen) activity.getCurrentFragment()).getAppActivity().getMainController();
        yo.lib.mp.model.location.LocationManager locations = YoModel.INSTANCE.getLocationManager();
        // With geolocation off, there is no current location to warn about.
        assertFalse("no current location", BackgroundLocationGuide.shouldShowLocationGuide(activity));
        locations.setGeoLocationEnabled(true);
        try {
            assertTrue(BackgroundLocationGuide.shouldShowLocationGuide(activity));
            BackgroundLocationGuide guide = new BackgroundLocationGuide(controller);
            // The guide is started directly instead of through the scheduler.
            controller.start(guide);
            android.app.AlertDialog dialog = (android.app.AlertDialog) latest();
            assertEquals("YoWindow Wallpaper is not able to display your current location.",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Confirming closes the guide and leaves the background-location guide flagged to
            // show.
            assertTrue(guide.closed);
            assertTrue(GeneralOptions.INSTANCE.getBackgroundLocationDisabledGuide().getToShow());

            // Once background location access is granted, the check turns false.
            shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            assertFalse("access granted", BackgroundLocationGuide.shouldShowLocationGuide(activity));
        } finally {
            locations.setGeoLocationEnabled(false);
        }
    }
}
