/*
 * Tests NewLandscapesGuide against a showcase built in memory: one group holding one landscape,
 * also registered as new in LandscapeInfoCollection. Both are removed after each test. The guide
 * starts either from the pending notification flag at launch or directly through the main
 * controller. Its Try button and its cards both lead to a confirm dialog on the GL screen, and OK
 * there starts the landscape organizer scrolled to the new landscape. When nothing is new, a
 * user-started welcome closes at once.
 */
package app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.alarm.HomeScreen;
import yo.activity.MainActivity;
import yo.app.R;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.landscape.LandscapeInfoCollection;
import yo.lib.mp.model.landscape.LandscapeServer;
import yo.lib.mp.model.landscape.showcase.GroupModel;
import yo.lib.mp.model.options.GeneralSettings;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/** The new-landscapes welcome the pending new-landscapes check brings. */
@RunWith(RobolectricTestRunner.class)
public class NewLandscapesGuideTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();
    /**
     * Added to the shared showcase model in setup and taken out again in teardown.
     */
    private final GroupModel group = new GroupModel();
    private String landscapeId;
    private LandscapeInfo info;

    /** The showcase server's content: one group with one landscape the device has not opened. */
    @Before
    public void showcase() {
        // The photo landscape id for number 4711, the same number the group's landscape gets
        // below.
        landscapeId = LandscapeServer.resolvePhotoLandscapeUrl("4711");
        info = new LandscapeInfo(landscapeId);
        GroupModel.Landscape landscape = new GroupModel.Landscape();
        landscape.id = 4711;
        group.serverModel.landscapes.add(landscape);
        YoModel.INSTANCE.getShowcaseRepo().getShowcaseModel().getGroups().add(group);
        // New and not yet notified, so the guide has something to offer.
        info.setNew(true);
        LandscapeInfoCollection.put(info);
    }

    @After
    public void forget() {
        // The showcase model and the collection outlive a single test, so both entries are removed
        // here.
        YoModel.INSTANCE.getShowcaseRepo().getShowcaseModel().getGroups().remove(group);
        LandscapeInfoCollection.remove(landscapeId);
    }

    private static HomeScreen launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
        return (HomeScreen) activity.getCurrentFragment();
    }

    /**
     * Waits 100 ms for the GL confirm dialog, presses its OK by dispatching the button's action
     * with a null argument, waits again and returns the activity that was started.
     */
    private static Intent confirmCollection(HomeScreen home) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        id.ConfirmDialog confirm = (id.ConfirmDialog) home.getAppActivity().getScreen().getChildByName("confirm-dialog");
        ((rs.lib.mp.gl.ui.Button) confirm.getChildByName("confirm-dialog-ok")).onAction.dispatch(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(home.requireActivity()).getNextStartedActivity();
    }

    @Test
    public void pendingNewLandscapesShowTheWelcomeAndTryOpensTheCollection() throws Exception {
        // The flag is set and saved before launch so the app finds it at start.
        GeneralSettings.setNewLandscapesNotificationPending(true);
        YoModel.options.save();
        HomeScreen home = launch();
        MainController controller = home.getAppActivity().getMainController();
        Waits.until(() -> controller.getCurrentGuide() instanceof NewLandscapesGuide, 10);
        // Starting the guide clears the pending flag.
        assertFalse(GeneralSettings.isNewLandscapesNotificationPending());
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button tryButton = dialog.findViewById(R.id.ok_button);
        assertEquals("Try", tryButton.getText().toString());
        // Try stays disabled until the categories load, so the test waits for it.
        Waits.until(tryButton::isEnabled, 10);

        tryButton.performClick();
        assertFalse(dialog.isShowing());
        Intent organizer = confirmCollection(home);
        assertEquals("yo.host.ui.landscape.LandscapeOrganizerActivity", organizer.getComponent().getClassName());
        assertEquals(landscapeId, organizer.getStringExtra("extra_scroll_to_landscape"));
        assertTrue(organizer.getBooleanExtra("extra_scroll_to_middle", false));
        // Opening the collection marks both the landscape and its group notified, and it leaves no
        // fragment in the container.
        assertTrue(info.isNotified());
        assertTrue(group.getLocalModel().isNotified);
        assertNull(home.requireActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    /** A picked card opens the collection at it; with nothing new the welcome closes at once. */
    @Test
    public void pickedCardOpensItsLandscapeAndNothingNewClosesTheWelcome() throws Exception {
        HomeScreen home = launch();
        MainController controller = home.getAppActivity().getMainController();
        NewLandscapesGuide guide = new NewLandscapesGuide(controller);
        // Asks for the welcome directly instead of through the pending flag.
        guide.showWelcomeDialog = true;
        controller.start(guide);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse("Try waits for the categories", ((Button) dialog.findViewById(R.id.ok_button)).isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup cards = (ViewGroup) home.requireActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        // The second child of the fragment's view is the card for the one landscape, and its text
        // is the landscape id.
        Button card = (Button) cards.getChildAt(1);
        assertEquals(landscapeId, card.getText().toString());
        card.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(landscapeId, confirmCollection(home).getStringExtra("extra_scroll_to_landscape"));
        assertTrue(guide.closed);

        // Once the only landscape is notified nothing is new, so a user-started welcome closes as
        // soon as the looper runs.
        info.setNotified(true);
        NewLandscapesGuide empty = new NewLandscapesGuide(controller);
        empty.showWelcomeDialog = true;
        empty.userInitiated = true;
        controller.start(empty);
        Dialog none = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(none.isShowing());
        assertTrue(empty.closed);
    }
}
