/*
 * Checks LandscapeTrialController on a landscape whose trial is used up. A new LandscapeInfo is
 * applied and set as the city's landscape, and the controller is started through the main
 * controller. Its alert dialog is then answered with the positive button. Afterwards the dialog is
 * closed with no further dialog, the landscape has no rewarded trial, and the city's landscape id
 * is the village one.
 */
package app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import app.alarm.HomeScreen;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import yo.activity.MainActivity;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.landscape.LandscapeInfoCollection;
import yo.lib.mp.model.location.LocationInfo;
import yo.start.Waits;
import yo.start.WeatherServerRule;

@RunWith(RobolectricTestRunner.class)
public class LandscapeTrialControllerTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    /** A used-up trial shows the purchase dialog; unlocking without a purchase leaves it locked and moves the city to the village. */
    @Test
    public void usedUpTrialShowsPurchaseAndStaysLocked() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
        HomeScreen home = (HomeScreen) activity.getCurrentFragment();
        // A landscape id with no trial history, registered by apply so the collection can find it.
        LandscapeInfo info = new LandscapeInfo("com.yowindow.trialtest");
        info.apply();
        LocationInfo city = home.getAppActivity().getLocationContext().getLocation().getMainInfo().resolveCityInfo();
        // The city has to be on that landscape so the controller has a landscape to replace.
        city.setLandscapeId(info.getId());

        MainController controller = home.getAppActivity().getMainController();
        // Started straight through the main controller, apart from any guide that runs at startup.
        controller.start(new LandscapeTrialController(controller, info.getId()));
        // Draining the looper lets the controller show its dialog.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Landscape trial period is over", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // The latest dialog is still this one, so the positive button opened no second dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(LandscapeInfoCollection.get(info.getId()).isRewardedTrial());
        assertEquals("com.yowindow.village", city.getLandscapeId());
    }
}
