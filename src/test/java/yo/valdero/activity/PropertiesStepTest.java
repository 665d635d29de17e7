/*
 * Drives landscape creation end to end under Robolectric. The organizer starts in selection mode
 * and creates a landscape from a generated photo. The editor activity is built by hand from the
 * intent the organizer tried to launch, so the editor's result can later be handed back to the
 * organizer. The first test walks the editor's steps, checks that an empty name is refused, saves,
 * reads the written folder and returns the result to the organizer. The second test checks that
 * after a recreate, saving finishes only the live editor instance.
 */
package yo.valdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yo.start.Views.findText;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import valdero.LandscapePropertiesFragment;
import yo.app.R;
import yo.host.ui.landscape.LandscapeOrganizerActivity;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/** The properties step saves the landscape and the organizer lists and picks it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class PropertiesStepTest {
    /**
     * A JUnit rule, so it is applied around each test in this class.
     */
    @Rule
    public final WeatherServerRule weather = new WeatherServerRule();

    /**
     * Runs the tasks queued on the main looper, so work posted by a click or a result has happened
     * before the next step or assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNamedLandscapeIsSavedReturnedAndPickedInTheOrganizer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With selection mode on, the organizer is expected to finish with the chosen landscape's
        // id, which the last assertion of the test checks.
        LandscapeOrganizerActivity organizer = Robolectric.buildActivity(LandscapeOrganizerActivity.class,
                new Intent(context, LandscapeOrganizerActivity.class).putExtra("extra_landscape_selection_mode", true)).setup().get();
        idle();
        // The organizer's picker path: Create landscape, the picker's photo, the editor's action (rc 9).
        EraserChoiceTest.tap(organizer, "Create landscape");
        // Index 1 is the second item in the creation dialog's list.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle();
        // Robolectric records startActivityForResult instead of running it; the recorded request
        // is answered by hand with the URI of a generated 300 x 200 photo.
        ShadowActivity.IntentForResult picker = shadowOf(organizer).getNextStartedActivityForResult();
        shadowOf(organizer).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(EditorTestPhotos.photo(context, 300, 200, 80)));
        idle();
        // The editor's launch intent is kept for two uses: it builds the editor below, and it
        // answers the same request at the end.
        Intent launch = shadowOf(organizer).getNextStartedActivityForResult().intent;

        // The intent is copied, so the editor gets its own instance and not the one the organizer
        // recorded.
        ValdeRoActivity editor = Robolectric.buildActivity(ValdeRoActivity.class, new Intent(launch)).setup().get();
        idle();
        EraserChoiceTest.tap(editor, "Skip");
        PreviewStepsTest.frames();
        PreviewStepsTest.acceptCrop(editor);
        assertTrue(editor.getCurrentStep() instanceof LandscapePropertiesFragment);
        EditText name = editor.findViewById(R.id.landscape_name);

        // An empty name shows the error and the step stays.
        name.setText("");
        // The save button with an empty name must set an error on the field, stay on this step and
        // leave the soft keyboard hidden.
        editor.findViewById(R.id.button).performClick();
        idle();
        assertNotNull(name.getError());
        assertTrue(editor.getCurrentStep() instanceof LandscapePropertiesFragment);
        assertFalse("keyboard", shadowOf((InputMethodManager) editor.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());

        name.setText("Lake at dawn");
        editor.findViewById(R.id.button).performClick();
        // Saving does not end within one idle, so the test polls, with a bound, until the editor
        // is finishing.
        Waits.until(editor::isFinishing, 10);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        String id = result.getStringExtra("landscapeId");
        File folder = new File(id.substring("file://".length()));
        JSONObject manifest = new JSONObject(new String(Files.readAllBytes(new File(folder, "manifest.json").toPath()), "UTF-8"));
        assertEquals("Lake at dawn", manifest.getString("name"));
        // This path skipped the sky cut, so the saved default view does not ask for a sky.
        assertEquals(false, manifest.getJSONObject("defaultView").getBoolean("wantSky"));
        assertTrue(new File(folder, "photo.jpg").length() > 0);

        // Answering the original launch with the editor's own result intent stands in for the real
        // return to the organizer.
        shadowOf(organizer).receiveResult(launch, Activity.RESULT_OK, result);
        idle();
        assertNotNull(findText(organizer.getWindow().getDecorView(), "Lake at dawn"));
        assertEquals(id, shadowOf(organizer).getResultIntent().getStringExtra("selectedLandscapeId"));
    }

    @Test
    public void aRecreatedEditorsSaveFinishesOnlyTheNewActivity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<ValdeRoActivity> controller = Robolectric.buildActivity(ValdeRoActivity.class,
                EditorTestPhotos.rc7(context, EditorTestPhotos.photo(context, 300, 200, 80))).setup();
        ValdeRoActivity old = controller.get();
        // recreate() replaces the first instance with a new one from the same controller; the old
        // reference is kept to show it is left alone.
        ValdeRoActivity editor = controller.recreate().get();
        idle();
        EraserChoiceTest.tap(editor, "Skip");
        PreviewStepsTest.frames();
        PreviewStepsTest.acceptCrop(editor);
        // No name is typed here, so the field's existing content must pass the empty-name check
        // for the editor to finish.
        editor.findViewById(R.id.button).performClick();
        Waits.until(editor::isFinishing, 10);
        assertFalse(old.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }
}
