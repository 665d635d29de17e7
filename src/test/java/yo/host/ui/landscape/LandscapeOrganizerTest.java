/*
 * Starts MainActivity against a WeatherServerRule and opens LandscapeOrganizerActivity, either
 * with the very intent the home screen asks for or with TV-screen extras. Each test clicks rows
 * and buttons found by their text, then idles the main looper so that posted work runs. It then
 * reads, by request code, what the organizer asked for next (card screen, picker, camera, editor)
 * or the result it set. The last test runs the other way round: a landscape trial opens the
 * organizer from the home screen, and the answer is fed back to MainActivity to change the shown
 * landscape.
 */
package yo.host.ui.landscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.alarm.HomeScreen;
import app.guide.LandscapeTrialController;
import app.guide.MainController;
import organizer.LandscapeViewModel;
import yo.activity.MainActivity;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.landscape.LandscapeInfoCollection;
import yo.lib.mp.model.location.LocationInfo;
import yo.start.Waits;
import static yo.start.Views.find;
import static yo.start.Views.findText;
import static yo.start.Views.row;
import static yo.start.Views.tapRow;
import yo.start.WeatherServerRule;

/** The landscape organizer as the home screen opens it, and its rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp") // every row of the organizer on screen
public class LandscapeOrganizerTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    /**
     * Runs everything already due on the main looper without advancing its clock; clicks that post
     * their work need it before their effects are checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity main;
    private HomeScreen home;
    /**
     * Set by openOrganizer. request is the intent with which the home screen started the
     * organizer, and tests read its extras later.
     */
    private Intent request;

    /** Starts the program and opens the organizer by the home screen's landscape request. */
    private LandscapeOrganizerActivity openOrganizer() throws Exception {
        // setup() takes the activity through create, start and resume before the wait for the
        // program's start.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(main);
        home = (HomeScreen) main.getCurrentFragment();
        // The callback is empty: only the intent this request starts is wanted, not its result.
        home.getAlarmHost().requestResult(null, new app.result.ResultCallback() {
            @Override
            public void onResult(Intent data) {
            }
        });
        // The intent is passed on unchanged, so the organizer gets exactly the extras the home
        // screen sends.
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        LandscapeOrganizerActivity organizer = Robolectric.buildActivity(LandscapeOrganizerActivity.class, request).setup().get();
        idle();
        return organizer;
    }

    /** The card screen asked for last, with its request code. */
    private static Intent nextStarted(Activity activity, int requestCode) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Only the low 16 bits hold the organizer's own code, because a fragment's index sits
        // above them; for example, 0x10006 & 0xffff = 6.
        assertEquals(requestCode, started.requestCode & 0xffff); // a fragment's request carries its index above
        return started.intent;
    }

    @Test
    public void cardInfoRetryAndTheEditModeDoWhatTheySay() throws Exception {
        // A photo landscape is added before the organizer opens, so its Lake row exists to be
        // deleted later.
        new LandscapeInfo("file:///photos/lake.jpg").apply();
        LandscapeOrganizerActivity organizer = openOrganizer();

        // Info: the card screen of the card's landscape (rc 6).
        row(organizer, "Village").findViewById(yo.app.R.id.info_button).performClick();
        Intent info = nextStarted(organizer, 6);
        // The card screen receives the id of the row whose info button was tapped.
        assertEquals(yo.host.ui.landscape.card.LandscapeCardActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("com.yowindow.village", info.getStringExtra("landscapeId"));

        // The showcase finds no groups: the retry row; Retry loads again.
        View retry = find(organizer, "Retry");
        retry.performClick();
        // The click starts loading at once, before any idle.
        assertTrue(yo.lib.mp.model.YoModel.INSTANCE.getShowcaseRepo().isShowcaseLoading());
        idle();
        // After the load runs and again finds no groups, the retry row is shown again.
        assertTrue(find(organizer, "Retry").isShown());

        // Edit, tap a card, confirm: it is removed from the row and the model; Done ends the edit.
        find(organizer, "Edit").performClick();
        idle();
        tapRow(organizer, "Lake");
        // Tapping a card in edit mode asks for confirmation, and the positive button confirms.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The card is gone from both the view tree and LandscapeInfoCollection.
        assertEquals(null, findText(organizer.getWindow().getDecorView(), "Lake"));
        assertEquals(null, LandscapeInfoCollection.get("file:///photos/lake.jpg"));
    }

    @Test
    public void theCurrentLandscapesSectionOpensItAndAnswersASurprise() throws Exception {
        // A surprise menu with one item, rainbow, which is put on the current landscape's manifest
        // after the organizer opens and before Surprise is tapped.
        yo.lib.mp.model.landscape.ui.LandscapeSurpriseMenuUi surprises = new yo.lib.mp.model.landscape.ui.LandscapeSurpriseMenuUi();
        surprises.getChildren().add(new yo.lib.mp.model.landscape.ui.LandscapeSurpriseMenuItem("rainbow", "Rainbow", "*"));
        LandscapeOrganizerActivity organizer = openOrganizer();
        // The current landscape is the one the home screen named in its request.
        String current = request.getStringExtra("selectedLandscapeId");
        // findText finds a view showing "Current: " followed by that landscape's title.
        assertNotNull(current, findText(organizer.getWindow().getDecorView(), "Current: " + LandscapeViewModel.titleOf(current)));
        LandscapeInfoCollection.get(current).getManifest().setSurpriseMenuUi(surprises);

        find(organizer, "Open").performClick();
        idle();
        // The Open button asks for the card screen with request code 17, for the current
        // landscape.
        Intent card = nextStarted(organizer, 17);
        assertEquals(current, card.getStringExtra("landscapeId"));

        find(organizer, "Surprise").performClick();
        idle();
        // Item 0 is the only item, rainbow.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        idle();
        // The answer carries both the current id and the chosen surprise's id.
        Intent answer = shadowOf(organizer).getResultIntent();
        assertEquals(current, answer.getStringExtra("selectedLandscapeId"));
        assertEquals("rainbow", answer.getStringExtra("surpriseActionId"));
    }

    @Test
    public void aPhotoGoesToTheEditorAndTheSavedLandscapeIsPicked() throws Exception {
        LandscapeOrganizerActivity organizer = openOrganizer();
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        // A camera activity is registered for ACTION_IMAGE_CAPTURE so that the create dialog can
        // offer the camera.
        shadowOf(organizer.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);

        // The picker's photo goes to the editor by its intent action (rc 9).
        find(organizer, "Create landscape").performClick();
        idle();
        // In this dialog, item 1 leads to the picker and item 0 leads to the camera, as the
        // request codes below show.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle();
        // The picker is asked for with request code 4.
        Intent picker = nextStarted(organizer, 4);
        // The picker's result hands back the photo's content URI.
        shadowOf(organizer).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/7")));
        idle();
        Intent edit = nextStarted(organizer, 9);
        assertEquals(editor.EditorIntents.ACTION_OPEN_NEW_PHOTO, edit.getAction());
        assertEquals("content://media/7", edit.getDataString());

        // The camera's photo goes to the editor by EditorIntents (rc 7); what it saved is picked.
        find(organizer, "Create landscape").performClick();
        idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        idle();
        // The camera is asked for with request code 2 and an EXTRA_OUTPUT URI for the photo.
        Intent capture = nextStarted(organizer, 2);
        android.net.Uri photo = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The camera returns no data; the editor is given the URI that was passed in EXTRA_OUTPUT
        // instead.
        shadowOf(organizer).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        edit = nextStarted(organizer, 7);
        assertEquals(photo, edit.getData());
        // The editor answers with the saved landscape's id, which the organizer registers and
        // returns as the selection.
        shadowOf(organizer).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("landscapeId", "file:///photos/new.jpg"));
        idle();
        assertNotNull(LandscapeInfoCollection.get("file:///photos/new.jpg"));
        assertEquals("file:///photos/new.jpg", shadowOf(organizer).getResultIntent().getStringExtra("selectedLandscapeId"));
    }

    /** The TV screen's opening (TvFragment.openLandscapeOrganizerClassic's extras) is answered with the pick. */
    @Test
    public void theTvScreensOpeningIsAnsweredWithThePick() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(main);
        // These extras turn off Open and the camera and put the organizer in selection mode.
        Intent tv = new Intent(main, LandscapeOrganizerActivity.class)
                .putExtra("openEnabled", false)
                .putExtra("selectedLandscapeId", "com.yowindow.village")
                .putExtra("extra_open_camera_enabled", false)
                .putExtra("extra_landscape_selection_mode", true);
        LandscapeOrganizerActivity organizer = Robolectric.buildActivity(LandscapeOrganizerActivity.class, tv).setup().get();
        idle();
        // The Open button shares a parent with the Create landscape row and is not shown.
        assertFalse(((View) find(organizer, "Create landscape").getParent()).findViewById(yo.app.R.id.open_button).isShown());
        find(organizer, "Create landscape").performClick();
        idle();
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount()); // no camera
        // The dialog is dismissed so that the row tap below reaches the organizer.
        ShadowDialog.getLatestDialog().dismiss();

        // In selection mode, tapping a row answers with its id.
        tapRow(organizer, "Village");
        assertEquals("com.yowindow.village", shadowOf(organizer).getResultIntent().getStringExtra("selectedLandscapeId"));
    }

    @Test
    public void trialSelectOpensTheOrganizerAndThePickShowsOnTheHomeScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(main);
        HomeScreen home = (HomeScreen) main.getCurrentFragment();
        // Town must exist as a row to pick; it is added only when absent.
        if (LandscapeInfoCollection.get("com.yowindow.town") == null) new LandscapeInfo("com.yowindow.town").apply();
        LandscapeInfo info = new LandscapeInfo("com.yowindow.trialtest");
        info.apply();
        LocationInfo city = home.getAppActivity().getLocationContext().getLocation().getMainInfo().resolveCityInfo();
        // The trial's landscape is made the home city's landscape before the trial starts.
        city.setLandscapeId(info.getId());
        MainController controller = home.getAppActivity().getMainController();
        // The trial dialog appears once the looper idles.
        controller.start(new LandscapeTrialController(controller, info.getId()));
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The landscape shown before any choice is kept so it can be compared after the cancel.
        String shown = home.getAppActivity().getLandscapeContext().getLandscape().getId();

        // Back answers nothing: the trial dialog shows again and the landscape stays.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // The neutral button makes MainActivity start the organizer in selection mode.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LandscapeOrganizerActivity.class.getName(), request.getComponent().getClassName());
        assertTrue(request.getBooleanExtra("extra_landscape_selection_mode", false));
        LandscapeOrganizerActivity back = Robolectric.buildActivity(LandscapeOrganizerActivity.class, request).setup().get();
        // Back sets RESULT_CANCELED, and that result is handed to MainActivity with receiveResult.
        back.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, shadowOf(back).getResultIntent());
        idle();
        // After the cancel the trial dialog is showing again and the shown landscape is unchanged.
        assertTrue(dialog.isShowing());
        assertEquals(shown, home.getAppActivity().getLandscapeContext().getLandscape().getId());

        // A picked card is answered and shown on the home screen with the preview.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<LandscapeOrganizerActivity> organizer = Robolectric.buildActivity(LandscapeOrganizerActivity.class, request).setup();
        idle();
        tapRow(organizer.get(), "Town");

        // Tapping Town finishes the organizer with RESULT_OK.
        assertTrue(organizer.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(organizer.get()).getResultCode());
        Intent answer = shadowOf(organizer.get()).getResultIntent();
        assertEquals("com.yowindow.town", answer.getStringExtra("selectedLandscapeId"));
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, answer);
        // The landscape changes asynchronously, so the test polls for it, passing 10 to
        // Waits.until as its limit.
        Waits.until(() -> "com.yowindow.town".equals(home.getAppActivity().getLandscapeContext().getLandscape().getId()), 10);
        // The home screen's panel being visible is the preview named in the comment above.
        assertTrue(home.getAppActivity().getGlController().getHomeScreen().getPanelState().visible);
    }
}
