/*
 * Drives the app through MainActivity under Robolectric to check the open-any-landscape offer
 * dialog. Setup makes the offer due by setting its next-offer launch count to 1 and clearing the
 * seen flag. Teardown puts the edition back and sets the count to 0. Each test launches the
 * activity and waits until the main controller's current guide is an OpenAnyLandscapeOffer, then
 * presses or cancels the dialog and checks the controller's guide, the seen flag and any started
 * activity. Options are shared state that the launched activity reads from storage, so setup and
 * teardown both save.
 */
package app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import yo.lib.mp.model.Edition;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.GeneralOptions;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/** The open-any-landscape offer the scheduler shows once its session count is reached. */
@RunWith(RobolectricTestRunner.class)
public class OpenAnyLandscapeOfferTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    /**
     * Edition in force before the test; a test may switch YoModel.edition to FREE, so teardown
     * writes this back.
     */
    private Edition edition;

    /** The offer's session count reached. */
    @Before
    public void due() {
        edition = YoModel.edition;
        // A launch count of 1 makes the offer due on this launch; the save below lets the launched
        // activity read it.
        GeneralOptions.setNextOfferLaunchCount("openAnyLandscape", 1);
        GeneralOptions.INSTANCE.setWasOpenAnyLandscapeSeen(false);
        YoModel.options.save();
    }

    @After
    public void reset() {
        YoModel.edition = edition;
        // Resets the count that setup raised and saves it, since the saved options outlive this
        // test.
        GeneralOptions.setNextOfferLaunchCount("openAnyLandscape", 0);
        YoModel.options.save();
    }

    private static MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
        return activity;
    }

    private static MainController controller(MainActivity activity) {
        return ((HomeScreen) activity.getCurrentFragment()).getAppActivity().getMainController();
    }

    private static AlertDialog offer(MainActivity activity) throws Exception {
        // Waits for the scheduler to make the offer the current guide; idling the main looper then
        // runs pending work so the latest dialog is the offer's.
        Waits.until(() -> controller(activity).getCurrentGuide() instanceof OpenAnyLandscapeOffer, 10);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title check makes sure the latest dialog is this offer and not some other dialog.
        assertEquals("Open any landscape for free", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    @Test
    public void dueOfferSelectOpensTheLandscapePicker() throws Exception {
        MainActivity activity = launch();
        AlertDialog dialog = offer(activity);
        assertFalse("a full licence records nothing", GeneralOptions.INSTANCE.getWasOpenAnyLandscapeSeen());
        // The positive button should start the landscape organizer in selection mode and end the
        // guide.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals("yo.host.ui.landscape.LandscapeOrganizerActivity", picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("extra_landscape_selection_mode", false));
        assertNull(controller(activity).getCurrentGuide());
    }

    /** Skip ends the shown offer; seen by a free licence, the next start brings no offer. */
    @Test
    public void offerSeenByAFreeLicenceDoesNotComeAgain() throws Exception {
        MainActivity first = launch();
        // The negative button ends the guide the scheduler started.
        offer(first).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller(first).getCurrentGuide());
        // A fresh offer started by hand under FREE sets the seen flag as soon as it starts, before
        // any button is pressed.
        YoModel.edition = Edition.FREE;
        OpenAnyLandscapeOffer free = new OpenAnyLandscapeOffer(controller(first));
        controller(first).start(free);
        assertTrue(GeneralOptions.INSTANCE.getWasOpenAnyLandscapeSeen());
        // Cancelling the dialog, with no button, still closes the guide.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(free.closed);

        // The second launch reads the saved seen flag; after GL is ready, 100 ms of looper time
        // gives the scheduler its turn, and no guide is current.
        MainActivity second = launch();
        HomeScreen home = (HomeScreen) second.getCurrentFragment();
        Waits.until(() -> home.getAppActivity().isGlReady(), 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(controller(second).getCurrentGuide());
    }
}
