/*
 * Tests the rotate step that a camera photo opens on, each test building a fresh editor with
 * openCameraPhoto. The turn buttons change the manifest's default view rotation and clear its
 * horizon level and orientation info. Back with no net turn asks before discarding and then
 * cancels. Other tests check that the image matrix fits a turned photo, that Next leaves the step,
 * and that a bottom-bar button hides its empty caption.
 */
package yo.valdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import valdero.LandscapeOrganizerController;
import valdero.RotateFragment;
import yo.app.R;
import yo.lib.mp.model.landscape.LandscapeManifest;
import yo.valdero.ui.view.BottomBarButton;

/** The rotate step of a camera photo (from the organizer's camera path) and its bottom-bar buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RotateStepTest {
    /**
     * Application context used to build the launch intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The organizer's camera launch (rc 7) of a camera shot. */
    private ValdeRoActivity openCameraPhoto() throws Exception {
        ValdeRoActivity editor = Robolectric.buildActivity(ValdeRoActivity.class, EditorTestPhotos.camera(context)).setup().get();
        // Idle so the first step is attached before a test looks up its views.
        idle();
        return editor;
    }

    @Test
    public void quarterTurnsRotateTheDefaultViewAndBackAsksToDiscard() throws Exception {
        ValdeRoActivity editor = openCameraPhoto();
        assertTrue(editor.getCurrentStep() instanceof RotateFragment);
        LandscapeManifest start = editor.getPhotoData().landscapeInfo.getManifest();
        // A horizon level and an orientation entry for index 1 are set first, so the turn can be
        // seen to clear them.
        start.getDefaultView().setHorizonLevel(120);
        start.setOrientationInfo(1, new LandscapeManifest.OrientationInfo());

        editor.findViewById(R.id.rotate_right).performClick();
        LandscapeManifest turned = editor.getPhotoData().landscapeInfo.getManifest();
        assertEquals(90, turned.getDefaultView().getRotation());
        assertFalse(turned.getDefaultView().isHorizonLevelSet());
        assertNull(turned.getOrientationInfo(1));
        // The two left turns go from 90 to 0 and then to -90, which is stored as 270, so rotation
        // stays within 0 to 359.
        editor.findViewById(R.id.rotate_left).performClick();
        editor.findViewById(R.id.rotate_left).performClick();
        assertEquals(270, editor.getPhotoData().landscapeInfo.getManifest().getDefaultView().getRotation());
        // A right turn from 270 returns to 0, leaving the photo unturned before back is pressed.
        editor.findViewById(R.id.rotate_right).performClick();

        // Back asks; OK (nothing turned any more) drops the photo and the editor closes with nothing.
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button drops the photo, and the editor finishes with RESULT_CANCELED rather
        // than OK.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void aTurnedPhotoIsShownWhole() throws Exception {
        ValdeRoActivity editor = openCameraPhoto();
        editor.findViewById(R.id.rotate_right).performClick();
        ImageView image = editor.findViewById(R.id.image);
        float[] m = new float[9];
        // getValues fills the nine matrix entries row by row, so m[0] is the x scale entry; the
        // test requires 200 source pixels at that scale to fit within the view's width.
        image.getImageMatrix().getValues(m);
        assertTrue(200 * m[0] <= image.getWidth());
    }

    @Test
    public void nextGoesOnToTheEraserChoice() throws Exception {
        ValdeRoActivity editor = openCameraPhoto();
        // Next is pressed with no turn; idle lets the posted step change run.
        editor.findViewById(R.id.button).performClick();
        idle();
        assertTrue(editor.getCurrentStep() instanceof LandscapeOrganizerController);
    }

    @Test
    public void theRotateButtonsAreBottomBarButtonsWhoseEmptyCaptionHides() throws Exception {
        ValdeRoActivity editor = openCameraPhoto();
        BottomBarButton left = (BottomBarButton) editor.findViewById(R.id.rotate_left);
        View caption = left.findViewById(R.id.caption);
        // A non-empty caption makes the caption view visible; an empty one sets it to GONE, so it
        // also takes no layout space.
        left.setCaption("Left");
        assertEquals(View.VISIBLE, caption.getVisibility());
        left.setCaption("");
        assertEquals(View.GONE, caption.getVisibility());
    }
}
