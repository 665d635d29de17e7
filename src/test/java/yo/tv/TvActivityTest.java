/*
 * Drives the TV launcher activity under Robolectric against stub weather and location servers,
 * sending remote keys to the GL surface and checking the landscape, the selected location, the
 * swipe mode, the activities started and the sound volume. start builds and sets up the activity,
 * then runs the main looper until the root fragment's TvFragment has a ready controller. It keeps
 * the activity, the fragment and the controller in fields that press, unfocus and swipe read. end
 * tears the activity down and resets the TV device profile; a test may call it itself to start a
 * second activity within the same test. Results from the organizer and the search are fed back
 * through Robolectric's ShadowActivity.
 */
package yo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.host.HostApp;
import device.DeviceProfile;
import rs.lib.mp.gl.ui.SwipeController;
import rs.lib.mp.time.Moment;
import tvscreen.TvScreen;
import tvui.TvController;
import yo.lib.mp.model.location.LocationInfoCollection;
import yo.lib.mp.model.options.GeneralOptions;
import yo.tv.landscapes.TvLandscapeOrganizerActivity;
import org.robolectric.shadows.ShadowActivity;
import yo.app.R;
import yo.lib.mp.model.YoModel;
import yo.start.LocationServerRule;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/** The TV screen from its launcher activity: landscape, remote keys, location from the intent. */
@RunWith(RobolectricTestRunner.class)
public class TvActivityTest {
    @Rule
    public final WeatherServerRule weather = new WeatherServerRule();
    @Rule
    public final LocationServerRule locations = new LocationServerRule();
    /**
     * Set by start; it stays null when a test fails before start, and end checks for that.
     */
    private ActivityController<TvActivity> activityController;
    private TvActivity activity;
    private TvFragment fragment;

    @After
    public void end() {
        if (activityController != null) {
            // Goes through pause, stop and destroy in the order Android uses; the idle then runs
            // whatever the teardown posted to the main looper.
            activityController.pause().stop().destroy();
            idle();
        }
        DeviceProfile.setTv(false);
    }

    private TvController start(Intent intent) throws Exception {
        activityController = Robolectric.buildActivity(TvActivity.class, intent).setup();
        activity = activityController.get();
        // The fragment and its controller only appear after asynchronous work, so the wait polls
        // all three in turn: the fragment, a non-null controller, then isReady. tvFragment is
        // looked up anew on each poll because the root fragment may not exist yet.
        Waits.until(() -> tvFragment() != null && tvFragment().controller != null && tvFragment().controller.isReady(), 30);
        fragment = tvFragment();
        // Runs whatever was posted while the controller became ready, before the test presses any
        // key.
        idle();
        return fragment.controller;
    }

    private TvFragment tvFragment() {
        // Looks the root fragment up by its container id each time; the result is null before the
        // fragment is attached and after Left removes it.
        TvRootFragment root = (TvRootFragment) activity.getSupportFragmentManager().findFragmentById(R.id.tv_root_fragment);
        return root == null ? null : root.getTvFragment();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(int keyCode) {
        // A press is a DOWN event followed by an UP event with the same key code, sent to the GL
        // surface view, so a handler that acts on either event sees a full press.
        View surface = fragment.controller.getGl().getSurfaceView();
        surface.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        surface.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    /**
     * The location button has the focus at start; clearing it lets Center reach the screen's own
     * handling instead of the button.
     */
    private void unfocus() {
        ((TvScreen) fragment.controller.getGl().getScreen()).getTopBar().getLocationButton().setFocused(false);
    }

    /**
     * The tests check mode 1 after Center opens the panels and mode 0 after they swipe back.
     */
    private SwipeController swipe() {
        return fragment.controller.getGl().getScreen().getScreenView().getSwipeController();
    }

    @Test
    public void tvStartShowsTheLocationLandscapeAndTakesRemoteKeys() throws Exception {
        // The intent carries the bare id; the selected id gets the gn: prefix, and the landscape
        // shown must be the one the landscape manager resolves for that location.
        TvController controller = start(new Intent(RuntimeEnvironment.getApplication(), TvActivity.class).putExtra("locationId", "2988507"));
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.splash_view).getVisibility());
        assertEquals("gn:2988507", YoModel.INSTANCE.getLocationManager().getSelectedId());
        String landscapeId = YoModel.INSTANCE.getLandscapeManager().resolveLandscapeIdForLocationId("gn:2988507");
        assertEquals(landscapeId, controller.getEngine().getLandscapeHost().getLandscape().getId());
        // Because the location button starts focused, a first Center would open the search instead
        // (see the third test).
        assertTrue(((TvScreen) controller.getGl().getScreen()).getTopBar().getLocationButton().isFocused());

        // With no GL button focused, Center swipes to the panels.
        unfocus();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, swipe().getMode());
        // Back away from the live moment first returns to live; back when live leaves.
        Moment moment = controller.getModel().getMomentModel().moment;
        // Leaving the live moment makes the first Back return to live instead of finishing the
        // activity.
        moment.setLive(false);
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(moment.isLive());
        assertFalse(activity.isFinishing());
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());

        // While swiping, another key swipes back and Left closes the root fragment.
        end();
        // A new activity with no location extra; start overwrites the fields that held the first
        // activity.
        start(new Intent(RuntimeEnvironment.getApplication(), TvActivity.class));
        unfocus();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // In mode 1, Down swipes back to mode 0.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, swipe().getMode());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The second Center opens the panels again, and Left there removes the root fragment and
        // finishes the activity.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.tv_root_fragment));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rightAndCenterOpenTheOrganizerAndTheChosenLandscapeIsStoredOnTheLocationAndShown() throws Exception {
        TvController controller = start(new Intent(RuntimeEnvironment.getApplication(), TvActivity.class).putExtra("locationId", "2988507"));
        String shown = controller.getEngine().getLandscapeHost().getLandscape().getId();
        // Right moves the focus off the location button, and Center then starts the organizer for
        // a result.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(TvLandscapeOrganizerActivity.class.getName(), request.intent.getComponent().getClassName());
        // The mask keeps only the low 16 bits, so the check holds whatever higher bits are added
        // to the request code on the way.
        assertEquals(2, request.requestCode & 0xffff);
        // The organizer opens on the landscape shown now, with opening disabled and in selection
        // mode.
        assertEquals(shown, request.intent.getStringExtra("selectedLandscapeId"));
        assertFalse(request.intent.getBooleanExtra("openEnabled", true));
        assertTrue(request.intent.getBooleanExtra("extra_landscape_selection_mode", false));

        // Feeds back an OK result as if a landscape had been picked; the landscape loads
        // asynchronously, so the wait polls until the engine shows it.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("selectedLandscapeId", "com.yowindow.town"));
        Waits.until(() -> "com.yowindow.town".equals(controller.getEngine().getLandscapeHost().getLandscape().getId()), 30);
        // The choice is stored on the location's info and also sets the flag that some landscape
        // was chosen.
        assertEquals("com.yowindow.town", LocationInfoCollection.INSTANCE.get("gn:2988507").getLandscapeId());
        assertTrue(GeneralOptions.INSTANCE.getWasAnyLandscapeSelected());
        // The organizer opens on the location's landscape now; a result without a landscape changes nothing.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The focus is still on the same button after the result, so the next Center reopens the
        // organizer.
        request = shadow.getNextStartedActivityForResult();
        assertEquals("com.yowindow.town", request.intent.getStringExtra("selectedLandscapeId"));
        // A cancelled result with null data must leave the shown landscape as it was.
        shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("com.yowindow.town", controller.getEngine().getLandscapeHost().getLandscape().getId());
        // Left takes the focus back to the location button.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Center on the refocused location button starts the location search.
        assertEquals(app.locationsearch.LocationSearchActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void centerOnTheFocusedLocationButtonOpensTheTvSearchAndThePickIsSelected() throws Exception {
        start(new Intent(RuntimeEnvironment.getApplication(), TvActivity.class));
        // With the location button focused at start, Center opens the search and does not swipe,
        // so the mode stays 0.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(0, swipe().getMode());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(app.locationsearch.LocationSearchActivity.class.getName(), request.intent.getComponent().getClassName());
        // The search result carries a prefixed id under extraLocationId; selection happens
        // asynchronously, so the test waits for it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("extraLocationId", "gn:1850147"));
        Waits.until(() -> "gn:1850147".equals(YoModel.INSTANCE.getLocationManager().getSelectedId()), 30);
    }

    @Test
    public void pausedTvScreenIsMutedAndResumedAtAFifthOfTheSoundVolume() throws Exception {
        TvController controller = start(new Intent(RuntimeEnvironment.getApplication(), TvActivity.class).putExtra("locationId", " "));
        // A bad location id in the intent is told in a toast; the screen starts with the selected location.
        assertEquals("Landscape load error", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Pausing sets the sound controller's volume to 0; resuming sets it to the sound options'
        // volume times 0.2, so an options volume of 0.5 gives 0.1. The tolerance absorbs float
        // rounding.
        activityController.pause();
        assertEquals(0f, controller.getSoundController().getVolume(), 0f);
        activityController.resume();
        assertEquals(yo.lib.mp.model.options.SoundOptions.INSTANCE.getVolume() * 0.2f, controller.getSoundController().getVolume(), 1e-6f);
    }

    @Test
    public void viewIntentWithGeonameIdChangesTheTvLocation() throws Exception {
        start(new Intent(RuntimeEnvironment.getApplication(), TvActivity.class));
        // The VIEW data is JSON text with geoname_id as a string, so 2950159 should become
        // gn:2950159. ActivityController.newIntent hands it to the running activity's onNewIntent,
        // so no new activity is built.
        Intent view = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("{\"geoname_id\":\"2950159\"}"));
        activityController.newIntent(view);
        Waits.until(() -> "gn:2950159".equals(YoModel.INSTANCE.getLocationManager().getSelectedId()), 30);
        // The selection and the location's info finish at different times, so the test also waits
        // for the fragment's location before reading the name.
        Waits.until(() -> fragment.isLocationReady(), 30);
        assertEquals("Berlin", HostApp.getInstance().getModel().getLocationManager().current().getInfo().getName());
        // Data that is not JSON, or JSON without geoname_id, changes nothing.
        activityController.newIntent(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("error")));
        activityController.newIntent(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("{\"name\":\"Paris\"}")));
        // Both bad intents are handled before this idle, and the selected id must be unchanged
        // afterwards.
        idle();
        assertEquals("gn:2950159", YoModel.INSTANCE.getLocationManager().getSelectedId());
    }
}
