/*
 * Sends notification intents to a running MainActivity and checks what each one brings: the
 * egg-hunt welcome, the sale and photo-landscape offers, a landscape link, a URL and an update.
 * Setup launches the activity and waits until its GL side is ready. send delivers each intent
 * through newIntent and then runs the looper for 100 ms. The offer tests also check how cancelling
 * reschedules an offer from the session count and its launch delta.
 */
package app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.alarm.HomeScreen;
import app.feature.DefaultBillingModel;
import yo.activity.MainActivity;
import yo.app.R;
import yo.lib.mp.model.Edition;
import yo.lib.mp.model.LicenseManager;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.GeneralOptions;
import yo.lib.mp.model.options.GeneralSettings;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/** Notification intents to the main activity and the guides they start. */
@RunWith(RobolectricTestRunner.class)
public class NotificationIntentsTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();
    /**
     * Kept so that later intents reach the same activity through newIntent.
     */
    private ActivityController<MainActivity> launch;
    private HomeScreen home;

    @Before
    public void start() throws Exception {
        launch = Robolectric.buildActivity(MainActivity.class).setup();
        Waits.untilStarted(launch.get());
        home = (HomeScreen) launch.get().getCurrentFragment();
        // Waits for GL to be ready before any intent is sent, since the photo test's confirm
        // dialog lives on the GL screen.
        Waits.until(() -> home.getAppActivity().isGlReady(), 10);
    }

    private void send(String key, String value) {
        Intent intent = new Intent(launch.get(), MainActivity.class).putExtra(key, value);
        launch.newIntent(intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void eggHuntNotificationShowsTheWelcomeAndStartEndsIt() {
        send("actionId", "easterEggHunt");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Easter egg hunt", text(dialog, R.id.title));
        // Showing the welcome records it as seen.
        assertTrue(home.getAppActivity().getLandscapeContext().getContext().eggHunt.state.isWelcomeSeen());
        dialog.findViewById(R.id.ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void saleNotificationOffersTheDiscountAndRemindMeLaterDoublesTheDelta() {
        // The session count before sending, which is the base for the next offer launch.
        long session = GeneralSettings.getActivitySessionCount();
        GeneralOptions.setOfferLaunchDelta("sale", 3);
        send("actionId", "sale");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sale! " + YoModel.remoteConfig.getDiscountPercent() + "% off", text(dialog, R.id.sale));
        assertTrue(((CheckBox) dialog.findViewById(R.id.alert_checkbox)).isChecked());
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling sets the next offer launch to the session count plus the old delta of 3, and
        // doubles the delta from 3 to 6.
        assertEquals(session + 3, GeneralOptions.getNextOfferLaunchCount("sale"));
        assertEquals(6, GeneralOptions.getOfferLaunchDelta("sale"));

        // The store button opens the store; the purchase is the store's, nothing is unlocked here.
        send("actionId", "sale");
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.add_button).performClick();
        // The store button starts an activity whose data is a store details URI.
        Intent store = shadowOf(launch.get()).getNextStartedActivity();
        assertTrue(store.getDataString(), store.getDataString().startsWith("market://details?id="));
    }

    @Test
    public void saleNotificationIsDroppedWhileTheLicenceCanUnlock() {
        LicenseManager license = YoModel.INSTANCE.getLicenseManager();
        Edition edition = YoModel.edition;
        // Runs as a free edition with a billing model set. The finally block puts back the edition
        // and clears the billing model so later tests do not see this state.
        YoModel.edition = Edition.FREE;
        license.billingModel = new DefaultBillingModel();
        try {
            Dialog before = ShadowDialog.getLatestDialog();
            send("actionId", "sale");
            // No new dialog appeared, so the sale intent was dropped.
            assertSame(before, ShadowDialog.getLatestDialog());
        } finally {
            YoModel.edition = edition;
            license.billingModel = null;
        }
    }

    @Test
    public void photoLandscapeNotificationOpensTheCollectionOrReschedules() {
        GeneralOptions.INSTANCE.setWasPhotoLandscapeMade(false);
        // Starts with no photo landscape made and a launch delta of 1.
        GeneralOptions.setOfferLaunchDelta("photoLandscape", 1);
        long session = GeneralSettings.getActivitySessionCount();
        send("actionId", "photoLandscape");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Add your photo to YoWindow", text(dialog, R.id.summary));
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Here cancelling gives a next launch of the session count plus 1, and moves the delta
        // from 1 to 4.
        assertEquals(session + 1, GeneralOptions.getNextOfferLaunchCount("photoLandscape"));
        assertEquals(4, GeneralOptions.getOfferLaunchDelta("photoLandscape"));

        send("actionId", "photoLandscape");
        ShadowDialog.getLatestDialog().findViewById(R.id.add_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The add button brings up a confirm dialog on the GL screen, not an Android dialog. Its
        // OK opens the organizer with the discovery flag and removes the confirm dialog.
        id.ConfirmDialog confirm = (id.ConfirmDialog) home.getAppActivity().getScreen().getChildByName("confirm-dialog");
        assertNotNull(confirm);
        ((rs.lib.mp.gl.ui.Button) confirm.getChildByName("confirm-dialog-ok")).onAction.dispatch(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent organizer = shadowOf(launch.get()).getNextStartedActivity();
        assertEquals("yo.host.ui.landscape.LandscapeOrganizerActivity", organizer.getComponent().getClassName());
        assertTrue(organizer.getBooleanExtra("extra_gallery_and_camera_buttons_discovery", false));
        assertNull(home.getAppActivity().getScreen().getChildByNameOrNull("confirm-dialog"));
    }

    @Test
    public void urlUpdateAndLandscapeNotifications() {
        java.util.List<android.os.Bundle> opened = new java.util.ArrayList<>();
        // Collects each open request the landscape card controller receives; one landscape link
        // makes exactly one, carrying a landscape to scroll to.
        home.getLandscapeCardController().getController().getOnOpenRequest().add(opened::add);
        send("landscape", "https://example.org/landscape/12345");
        assertEquals(1, opened.size());
        assertNotNull(opened.get(0).getString("extra_scroll_to_landscape"));

        // With activity checking on, starting an activity that nothing resolves fails, and the app
        // reports this as an "Error" toast. Checking is turned off before the next intent.
        shadowOf(launch.get().getApplication()).checkActivities(true);
        Intent none = new Intent(launch.get(), MainActivity.class).putExtra("actionId", "url").putExtra("url", "https://example.org/news");
        launch.newIntent(none);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Error", ShadowToast.getTextOfLatestToast());

        shadowOf(launch.get().getApplication()).checkActivities(false);
        // A versionCode extra opens the store.
        send("versionCode", "999999");
        Intent store = shadowOf(launch.get()).getNextStartedActivity();
        assertTrue(store.getDataString().startsWith("market://details?id="));
    }
}
