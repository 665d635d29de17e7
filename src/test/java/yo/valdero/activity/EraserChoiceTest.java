/*
 * Opens the photo editor from both of the organizer's launch intents on generated PNG photos and
 * checks its first step, which offers to erase the sky automatically or by hand, against a stub
 * sky server. Tests tap shown texts through tap, which climbs from the text's view to a clickable
 * parent. They then run the main looper until the editor's navigator task ends, a toast appears or
 * a dialog shows. Native graphics mode lets the tests read real pixels of the mask. The sky rule's
 * server counts detect requests and can be set to fail mask downloads.
 */
package yo.valdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yo.start.Views.findText;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photo.PhotoData;
import valdero.LandscapeOrganizerController;
import yo.lib.mp.model.landscape.LandscapeViewManifest;
import yo.start.SkyServerRule;
import yo.start.Views;
import yo.start.Waits;

/** The organizer's launches open the editor on the eraser choice, and its variants. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserChoiceTest {
    @Rule
    public final SkyServerRule sky = new SkyServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Views.find asserts that the text is shown. A label is often a non-clickable TextView inside
     * a clickable row or button, so the loop climbs the parents until it reaches a view that
     * handles clicks.
     */
    static void tap(Activity activity, String text) {
        View v = Views.find(activity, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ValdeRoActivity open(Intent intent) {
        // setup drives the activity to resumed; the idle then runs what was posted during creation
        // before the test looks at the step.
        ValdeRoActivity editor = Robolectric.buildActivity(ValdeRoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static LandscapeViewManifest view(ValdeRoActivity editor) {
        // The sky and horizon results are checked on the default view of the landscape manifest
        // that the editor builds for the photo.
        return editor.getPhotoData().landscapeInfo.getManifest().getDefaultView();
    }

    @Test
    public void bothLaunchesOfTheOrganizerOpenTheEraserChoiceOnThePhoto() throws Exception {
        Uri photo = EditorTestPhotos.photo(context, 300, 200, 80);
        // Each intent must resolve to the editor through the package manager: rc7 is created by
        // EditorIntents.createIntent, and rc9 is an implicit intent matched by its action within
        // the app's package.
        for (Intent launch : new Intent[]{EditorTestPhotos.rc7(context, photo), EditorTestPhotos.rc9(context, photo)}) {
            ResolveInfo resolved = context.getPackageManager().resolveActivity(launch, 0);
            assertEquals(ValdeRoActivity.class.getName(), resolved.activityInfo.name);
            ValdeRoActivity editor = open(launch);
            assertTrue(editor.getCurrentStep() instanceof LandscapeOrganizerController);
            // This photo is loaded at its full 300-pixel width; compare the 2400-wide photo below,
            // which is loaded with scale 4.
            assertEquals(300, editor.getPhotoData().photo.getWidth());
            assertNotNull(findText(editor.getWindow().getDecorView(), "Automatically"));
            assertNotNull(findText(editor.getWindow().getDecorView(), "Manually"));
            assertNotNull(findText(editor.getWindow().getDecorView(), "Next"));
        }
    }

    @Test
    public void automaticallyPutsTheServersSkyOnThePhoto() throws Exception {
        ValdeRoActivity editor = open(EditorTestPhotos.rc7(context, EditorTestPhotos.photo(context, 300, 200, 80)));
        tap(editor, "Next");
        // Next starts the automatic masking as a navigator task, and the wait lasts until that
        // task ends.
        Waits.until(() -> !editor.getNavigator().isTaskRunning(), 10);
        PhotoData data = editor.getPhotoData();
        // The sky fills rows 0 to 79 of the 300x200 photo. Point (150, 40) lies in the sky and
        // must be clear in the mask (alpha 0); point (150, 150) lies in the ground and stays
        // opaque (alpha 255).
        assertEquals(0, Color.alpha(data.mask.getPixel(150, 40)));
        assertEquals(255, Color.alpha(data.mask.getPixel(150, 150)));
        assertTrue(view(editor).getWantSky());
        assertTrue(view(editor).getWasSkyAutoMasked());
    }

    @Test
    public void skyNotFoundToastsAndLeavesNoSkyWithTheHorizonAtMidHeight() throws Exception {
        ValdeRoActivity editor = open(EditorTestPhotos.rc9(context, EditorTestPhotos.photo(context, 2400, 1600, 0)));
        // With skyRows 0 the photo is all ground. The editor works on it scaled down by 4, as
        // 600x400.
        assertEquals(4, editor.getPhotoData().scale);
        tap(editor, "Next");
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null, 10);
        assertEquals("Sky not found", ShadowToast.getTextOfLatestToast());
        assertFalse(view(editor).getWantSky());
        // With no sky, the horizon goes to mid-height of the scaled photo, 400 / 2 = 200, and is
        // stored in full-photo pixels as 200 * 4 = 800.
        assertEquals(400 / 2 * 4, view(editor).getHorizonLevel());
        assertEquals("landscape", editor.getPhotoData().landscapeInfo.getManifest().getName());
    }

    @Test
    public void aFailedMaskDownloadOffersRetryAndCuttingTheSkyByHand() throws Exception {
        // Sets the stub server to fail every mask download.
        sky.server.failMaskDownloads = true;
        ValdeRoActivity editor = open(EditorTestPhotos.rc7(context, EditorTestPhotos.photo(context, 300, 200, 80)));
        tap(editor, "Next");
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Retry fetches the same mask again (no new detection): it fails again.
        dialog.findViewById(yo.app.R.id.first_button).performClick();
        // A second failure shows a new dialog; comparing against the first dialog's identity tells
        // the two apart.
        Waits.until(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing(), 10);
        // One detect request in all, so the retry fetched the mask again without a new detection.
        assertEquals(1, sky.server.detectRequests.get());
        // The second button picks cutting by hand: the view still wants a sky, but it is not
        // marked as auto-masked.
        ShadowDialog.getLatestDialog().findViewById(yo.app.R.id.second_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view(editor).getWantSky());
        assertFalse(view(editor).getWasSkyAutoMasked());
    }
}
