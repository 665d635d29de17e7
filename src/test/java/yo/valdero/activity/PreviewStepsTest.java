/*
 * Walks the photo editor through its crop, horizon level, sky-edge blur and preview steps on
 * generated photos, with stub sky, weather and location servers. Each test opens the editor from
 * an organizer launch, then moves on by tapping texts or buttons and by sending touch sequences
 * from drag to views and sliders. frames advances the looper's clock so that layout and scene
 * building happen between steps. Results are read from the default view of the landscape manifest
 * the editor builds, and from the preview's pixels and color filter. openOnHorizonLevel is the
 * shared way into the horizon step after the automatic sky.
 */
package yo.valdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.slider.Slider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.view.ValdeRoGLView;
import landscape.LandscapeContext;
import rs.lib.mp.pixi.Size;
import valdero.BlurFragment;
import valdero.CropFragment;
import valdero.EditorPreviewFragment;
import valdero.HorizonLevelFragment;
import valdero.LandscapePropertiesFragment;
import yo.app.R;
import yo.lib.mp.gl.landscape.core.LandscapeHost;
import yo.lib.mp.model.landscape.LandscapeManifest;
import yo.lib.mp.model.landscape.LandscapeViewManifest;
import yo.start.LocationServerRule;
import yo.start.SkyServerRule;
import yo.start.Waits;
import yo.start.WeatherServerRule;
import yo.valdero.core.editor.CropImageView;
import yo.valdero.ui.view.PreviewPhotoView;

/** The crop, horizon level, sky edge and preview steps, from the organizer's launch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewStepsTest {
    @Rule
    public final SkyServerRule sky = new SkyServerRule();
    @Rule
    public final WeatherServerRule weather = new WeatherServerRule();
    @Rule
    public final LocationServerRule locations = new LocationServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs the looper with frames, so views lay out and the steps' scenes get built. */
    static void frames() {
        // Five steps of 20 ms, 100 ms in all. idleFor advances the clock, so delayed posts such as
        // frame callbacks also run, which a plain idle would leave waiting.
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private ValdeRoActivity open(Intent launch) {
        ValdeRoActivity editor = Robolectric.buildActivity(ValdeRoActivity.class, launch).setup().get();
        frames();
        return editor;
    }

    private static LandscapeViewManifest view(ValdeRoActivity editor) {
        return editor.getPhotoData().landscapeInfo.getManifest().getDefaultView();
    }

    /** A one-finger drag on a view, a few moves from (x, y) by (dx, dy). */
    static void drag(View v, float x, float y, float dx, float dy) {
        // All events share the down time t. The moves come 20 ms apart and reach the full offset
        // on the fourth, so dx -40 moves by -10, -20, -30 and -40. The up comes at t + 100 on the
        // end point.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Lets the work the gesture posted run before the test reads any state.
        frames();
    }

    /** The crop step's accept button (under the crop area). */
    static void acceptCrop(ValdeRoActivity editor) {
        // The id button also appears under other containers, such as bottom_container, so the
        // search starts from the crop container.
        editor.findViewById(R.id.crop_view_container).findViewById(R.id.button).performClick();
        frames();
    }

    /** The horizon level step after the automatic sky (the server's mask). */
    private ValdeRoActivity openOnHorizonLevel(int width, int height, int skyRows) throws Exception {
        ValdeRoActivity editor = open(EditorTestPhotos.rc7(context, EditorTestPhotos.photo(context, width, height, skyRows)));
        EraserChoiceTest.tap(editor, "Next");
        // The step fragment changes before the horizon is set and before the progress view hides,
        // so all three conditions must hold before the test goes on.
        Waits.until(() -> editor.getCurrentStep() instanceof HorizonLevelFragment && view(editor).isHorizonLevelSet()
                && editor.getProgressView().getVisibility() != View.VISIBLE, 10);
        frames();
        return editor;
    }

    @Test
    public void panAndZoomSaveThePivotAndSizeForTheScreensOrientation() throws Exception {
        // The crop is saved per orientation, 1 for port and 2 for land, matching the qualifiers
        // set before each activity is built.
        for (String qualifiers : new String[]{"port", "land"}) {
            RuntimeEnvironment.setQualifiers(qualifiers);
            int orientation = qualifiers.equals("port") ? 1 : 2;
            ValdeRoActivity editor = open(EditorTestPhotos.rc9(context, EditorTestPhotos.photo(context, 600, 400, 160)));
            // Skip leaves the eraser choice and goes straight to the crop step.
            EraserChoiceTest.tap(editor, "Skip");
            frames();
            assertTrue(editor.getCurrentStep() instanceof CropFragment);
            CropImageView crop = editor.findViewById(R.id.editor_view);
            assertTrue(crop.isSetupFinished());
            // A drag to the left shows more of the photo's right side.
            drag(crop, crop.getWidth() / 2f, crop.getHeight() / 2f, -40, 0);
            float pivot = crop.getPhotoPivot().x;
            // The 600-wide photo's centre is at x 300, so a pivot above it means the frame moved
            // toward the right side.
            assertTrue(qualifiers, pivot > 300);
            // The frame stays on the photo however far it is dragged.
            drag(crop, crop.getWidth() / 2f, crop.getHeight() / 2f, -2000, 0);
            acceptCrop(editor);

            LandscapeManifest manifest = editor.getPhotoData().landscapeInfo.getManifest();
            LandscapeManifest.OrientationInfo info = manifest.getOrientationInfo(orientation);
            assertNotNull(qualifiers, info);
            // 3 - orientation gives the other orientation (1 gives 2, 2 gives 1), which must have
            // no entry.
            assertNull(qualifiers, manifest.getOrientationInfo(3 - orientation));
            Size size = info.getUndisclosedSize();
            assertTrue(qualifiers, size.width <= 600 && size.height <= 400);
            assertTrue(qualifiers, info.getPivot().x >= pivot);
            // After the long drag the frame rests against the photo's right edge, so its centre is
            // 600 minus half its width; for example, a saved width of 300 gives a pivot x of 450.
            assertEquals(qualifiers, 600 - size.width / 2, info.getPivot().x, 1);
            // A portrait crop is taller than it is wide, and a landscape crop is wider than it is
            // tall.
            assertEquals(qualifiers, orientation == 1, size.width < size.height);
            assertTrue(editor.getCurrentStep() instanceof LandscapePropertiesFragment);
        }
    }

    @Test
    public void theFoundHorizonIsDraggedAndStoredInFullPhotoPixels() throws Exception {
        ValdeRoActivity editor = openOnHorizonLevel(1200, 800, 320);
        // The 1200x800 photo is worked on at scale 2 as 600x400, so the sky of 320 rows ends near
        // row 160 in the preview.
        assertEquals(2, editor.getPhotoData().scale);
        // HorizonLevelTask found the edge of the server's sky (row 160 of the preview).
        assertEquals(320, view(editor).getHorizonLevel(), 4);
        PreviewPhotoView preview = editor.findViewById(R.id.preview_view);
        assertEquals(160, preview.getHorizonLevel(), 2);

        float y = preview.getThumbVerticalPosition();
        // The drag grabs the horizon's thumb at its vertical position and moves it down 30 view
        // pixels.
        drag(preview, preview.getPhotoRect().centerX(), y, 0, 30);
        assertTrue(preview.getHorizonLevel() > 165);
        // The stored level is the preview's level times the scale of 2, rounded.
        assertEquals(Math.round(preview.getHorizonLevel() * 2), view(editor).getHorizonLevel(), 1);
    }

    @Test
    public void theSkyEdgeSlidersRecomposeThePreviewAndStoreTheBlur() throws Exception {
        ValdeRoActivity editor = openOnHorizonLevel(1200, 800, 320);
        // The bottom container's button leads from the horizon level step to the blur step.
        editor.findViewById(R.id.bottom_container).findViewById(R.id.button).performClick();
        assertTrue(editor.getCurrentStep() instanceof BlurFragment);
        // The preview (half size) is recomposed from the photo and its mask at full size.
        PreviewPhotoView preview = editor.findViewById(R.id.preview_view);
        // The preview's photo is replaced by a 1200-wide recomposition; it must be in place and
        // the progress view hidden before any pixel is read.
        Waits.until(() -> preview.getPhoto() != null && preview.getPhoto().getWidth() == 1200 && editor.getProgressView().getVisibility() != View.VISIBLE, 10);
        // Unblurred, the sky's edge is sharp: the photo's ground just below it.
        int below = preview.getPhoto().getPixel(600, 330);
        // At full size the sky's last row is 319, so row 330 lies 11 rows below the edge; with no
        // blur it has the exact ground colour.
        assertEquals(Color.rgb(40, 90, 30), below);

        Slider outline = editor.findViewById(R.id.outline);
        // A drag from the middle by a quarter of the slider's width moves its value above 0.5, and
        // the blur then changes that pixel.
        drag(outline, outline.getWidth() / 2f, outline.getHeight() / 2f, outline.getWidth() / 4f, 0);
        float value = outline.getValue();
        assertTrue(value > 0.5f);
        assertNotEquals(below, preview.getPhoto().getPixel(600, 330));

        // The right button leaves the blur step, and the check then shows the crop step as
        // current.
        editor.findViewById(R.id.right_button).performClick();
        frames();
        assertTrue(editor.getCurrentStep() instanceof CropFragment);
        assertEquals(value, view(editor).getMaskBlurRadius(), 0.001f);
        // The scale stored is the one the preview blurred with.
        assertEquals(0.2f - 0.1f * value, view(editor).getMaskBlurScale(), 0.001f);
    }

    @Test
    public void aSharpSkyEdgeStoresNoBlur() throws Exception {
        ValdeRoActivity editor = openOnHorizonLevel(300, 200, 80);
        editor.findViewById(R.id.bottom_container).findViewById(R.id.button).performClick();
        frames();
        PreviewPhotoView preview = editor.findViewById(R.id.preview_view);
        // Row 81 lies just below the 80-row sky, where a blurred edge changes the colour.
        int sharp = preview.getPhoto().getPixel(150, 81);
        Slider outline = editor.findViewById(R.id.outline);
        drag(outline, outline.getWidth() / 2f, outline.getHeight() / 2f, outline.getWidth() / 4f, 0);
        // Back to the left end: radius 1, the preview is sharp again and the blur is cleared.
        drag(outline, outline.getWidth() / 2f, outline.getHeight() / 2f, -outline.getWidth(), 0);
        assertEquals(0f, outline.getValue(), 0.001f);
        assertEquals(sharp, preview.getPhoto().getPixel(150, 81));
        editor.findViewById(R.id.right_button).performClick();
        frames();
        assertTrue(editor.getCurrentStep() instanceof CropFragment);
        // NaN, not 0, marks that no blur is stored.
        assertTrue(Float.isNaN(view(editor).getMaskBlurRadius()));
    }

    @Test
    public void aSwipeMovesTheLocalHourAndTintsThePhoto() throws Exception {
        // When horizonLevel is given in the launch, the editor opens on the preview fragment once
        // its splash hides.
        Intent launch = EditorTestPhotos.rc7(context, EditorTestPhotos.photo(context, 320, 200, 80)).putExtra("horizonLevel", 80);
        ValdeRoActivity editor = open(launch);
        Waits.until(() -> editor.findViewById(R.id.splash).getVisibility() == View.GONE, 10);
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof EditorPreviewFragment);
        PreviewPhotoView preview = editor.findViewById(R.id.preview_view);
        // No tint is set before the swipe.
        assertNull(preview.getColorFilter());

        // 24 hours across the photo's 320 pixels: 80 pixels to the right are 6 hours on from the start (hour 23).
        View container = editor.findViewById(R.id.container);
        drag(container, 100, 100, 80, 0);
        // The GL view is the first child of main_content; its stage holds a child named
        // landscapeHost, whose context carries the moment and the light model.
        ValdeRoGLView gl = (ValdeRoGLView) ((ViewGroup) editor.findViewById(R.id.main_content)).getChildAt(0);
        LandscapeContext landscape = ((LandscapeHost) gl.stageHolder.getStage().getChildByName("landscapeHost")).getContext();
        // Local time taken modulo one day, in hours: for example, 18,000,000 ms gives 5.0.
        float hour = (landscape.moment.getLocalTime() % 86400000L) / 3600000f;
        assertEquals(5f, hour, 0.3f);
        assertTrue(preview.getColorFilter() instanceof LightingColorFilter);
        // The tint multiplies the preview by the light model's colour for the new moment.
        assertEquals(landscape.lightModel.getColor(), ((LightingColorFilter) preview.getColorFilter()).getColorMultiply());
    }
}
