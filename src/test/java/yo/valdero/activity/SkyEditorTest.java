/*
 * Exercises the manual sky cut on a generated 300 x 200 photo. openSkyEditor walks to the
 * SkyEditorFragment, and the helpers map photo coordinates to view touches with the same
 * fit-and-centre rule, so strokes land on known photo rows and columns. One test cuts, undoes and
 * restores, then carries the landscape through the remaining steps, saves, and reads mask.png and
 * the manifest. The other tests read the in-memory mask after Next. In these checks an alpha of 0
 * marks cut sky and 255 marks kept ground.
 */
package yo.valdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import valdero.HorizonLevelFragment;
import valdero.SkyEditorFragment;
import yo.app.R;
import yo.start.LocationServerRule;
import yo.start.SkyServerRule;
import yo.start.Waits;
import yo.start.WeatherServerRule;
import yo.valdero.core.DrawingView;

/** The manual sky cut, from the eraser choice's "Manually" to the saved landscape's mask. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkyEditorTest {
    /**
     * Three stub server rules, each applied around every test in this class.
     */
    @Rule
    public final SkyServerRule sky = new SkyServerRule();
    @Rule
    public final WeatherServerRule weather = new WeatherServerRule();
    @Rule
    public final LocationServerRule locations = new LocationServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /** The organizer's launch (rc 7) of a 300 x 200 photo, then "Manually" and Next. */
    private ValdeRoActivity openSkyEditor() throws Exception {
        ValdeRoActivity editor = Robolectric.buildActivity(ValdeRoActivity.class,
                EditorTestPhotos.rc7(context, EditorTestPhotos.photo(context, 300, 200, 80))).setup().get();
        PreviewStepsTest.frames();
        EraserChoiceTest.tap(editor, "Manually");
        EraserChoiceTest.tap(editor, "Next");
        PreviewStepsTest.frames();
        assertTrue(editor.getCurrentStep() instanceof SkyEditorFragment);
        return editor;
    }

    /** View pixels per photo pixel: the photo fitted into the drawing view. */
    private static float fit(View v) {
        // The smaller ratio keeps the whole photo inside the view, e.g. a 360 x 400 view gives
        // min(1.2, 2) = 1.2, a 360 x 240 photo.
        return Math.min(v.getWidth() / 300f, v.getHeight() / 200f);
    }

    /** A one-finger drag along photo row y from column x0 to x1, the photo as fitted. */
    private static void strokeRow(View v, float y, float x0, float x1) {
        float s = fit(v);
        // The photo is centred, so the left and top margins split the spare space; in that example
        // left is 0 and top is (400 - 240) / 2 = 80.
        float left = (v.getWidth() - 300 * s) / 2;
        float top = (v.getHeight() - 200 * s) / 2;
        // The last two arguments are passed as the drag's offset, so the finger moves (x1 - x0) *
        // s view pixels along the row and none vertically.
        PreviewStepsTest.drag(v, left + x0 * s, top + y * s, (x1 - x0) * s, 0);
    }

    private static int alpha(Bitmap mask, int x, int y) {
        // Only the mask's alpha channel is read.
        return Color.alpha(mask.getPixel(x, y));
    }

    @Test
    public void strokesCutAndRestoreTheSkyUndoTakesTheLastBackAndTheSavedMaskHasIt() throws Exception {
        ValdeRoActivity editor = openSkyEditor();
        DrawingView drawing = editor.findViewById(R.id.drawing_view);
        // Sky across the top, then by mistake across the ground: Undo takes only the second back.
        strokeRow(drawing, 20, 10, 290);
        // This second stroke cuts across ground row 150 and is the one Undo reverts.
        strokeRow(drawing, 150, 10, 290);
        editor.findViewById(R.id.undo).performClick();
        // Ground gives the left of the top back.
        editor.findViewById(R.id.ground_mode).performClick();
        // In ground mode the stroke restores columns 0 to 60 of the top row that the first stroke
        // cut.
        strokeRow(drawing, 20, 0, 60);

        editor.findViewById(R.id.button).performClick();
        // All three conditions must hold before going on: the horizon step is showing, its level
        // is set and the progress view is gone.
        Waits.until(() -> editor.getCurrentStep() instanceof HorizonLevelFragment && editor.getPhotoData().landscapeInfo.getManifest().getDefaultView().isHorizonLevelSet()
                && editor.getProgressView().getVisibility() != View.VISIBLE, 10);
        PreviewStepsTest.frames();
        // Through the steps to the properties step, which saves the landscape.
        editor.findViewById(R.id.bottom_container).findViewById(R.id.button).performClick();
        PreviewStepsTest.frames();
        Waits.until(() -> editor.getProgressView().getVisibility() != View.VISIBLE, 10);
        editor.findViewById(R.id.right_button).performClick();
        PreviewStepsTest.frames();
        PreviewStepsTest.acceptCrop(editor);
        ((EditText) editor.findViewById(R.id.landscape_name)).setText("Own sky");
        editor.findViewById(R.id.button).performClick();
        Waits.until(editor::isFinishing, 10);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        File folder = new File(shadowOf(editor).getResultIntent().getStringExtra("landscapeId").substring("file://".length()));
        Bitmap mask = BitmapFactory.decodeFile(new File(folder, "mask.png").getPath());
        // The expected alphas follow the strokes: row 20 stays cut at columns 150 and 280 and is
        // restored at 30; row 150 is kept because its stroke was undone; row 60 was never touched.
        assertEquals(0, alpha(mask, 150, 20));
        assertEquals(0, alpha(mask, 280, 20));
        assertEquals(255, alpha(mask, 30, 20));
        assertEquals(255, alpha(mask, 150, 150));
        assertEquals(255, alpha(mask, 150, 60));
        JSONObject view = new JSONObject(new String(Files.readAllBytes(new File(folder, "manifest.json").toPath()), "UTF-8")).getJSONObject("defaultView");
        // A hand-drawn mask asks for a sky but is not marked as auto-masked.
        assertTrue(view.getBoolean("wantSky"));
        assertFalse(view.getBoolean("wasSkyAutoMasked"));
    }

    @Test
    public void aStrokeBegunBeforeTheFrameKeepsTheOneBefore() throws Exception {
        ValdeRoActivity editor = openSkyEditor();
        DrawingView drawing = editor.findViewById(R.id.drawing_view);
        float s = fit(drawing);
        float left = (drawing.getWidth() - 300 * s) / 2;
        float top = (drawing.getHeight() - 200 * s) / 2;
        // Both strokes are sent as raw events with no frame between them, so the second begins
        // before the first has been drawn; both rows must still end up cut.
        long t = SystemClock.uptimeMillis();
        for (int row : new int[]{20, 150}) {
            drawing.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, left + 10 * s, top + row * s));
            drawing.dispatchTouchEvent(touch(t + 20, MotionEvent.ACTION_MOVE, left + 290 * s, top + row * s));
            drawing.dispatchTouchEvent(touch(t + 40, MotionEvent.ACTION_UP, left + 290 * s, top + row * s));
        }
        PreviewStepsTest.frames();
        editor.findViewById(R.id.button).performClick();
        assertEquals(0, alpha(editor.getPhotoData().mask, 150, 20));
        assertEquals(0, alpha(editor.getPhotoData().mask, 150, 150));
    }

    /** A multi-finger touch event: pointers' (x, y) pairs in xy. */
    private static MotionEvent touch(long t, int action, float... xy) {
        // Each pointer takes two values; with an odd count, integer division leaves the last value
        // unused.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids run 0 to n - 1 in the order given.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event time are both t; meta state, buttons, device, edge flags, source and
        // flags are 0, and both precisions are 1.
        return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twoFingersZoomAndMoveThePhotoUnderTheBrush() throws Exception {
        ValdeRoActivity editor = openSkyEditor();
        DrawingView drawing = editor.findViewById(R.id.drawing_view);
        float s = fit(drawing);
        float cx = drawing.getWidth() / 2f;
        float cy = drawing.getHeight() / 2f;
        // The fingers spread from 100 to 200 pixels apart and move 60 pixels down: twice the size, 60 lower.
        long t = SystemClock.uptimeMillis();
        drawing.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, cx - 50, cy));
        // The pointer index 1 is shifted into the action, so this is the second finger going down.
        drawing.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 50, cy, cx + 50, cy));
        for (int i = 1; i <= 4; i++) {
            // half grows from 62.5 to 100, so after the last move the fingers are 200 pixels apart
            // and 60 pixels lower.
            float half = 50 + 50 * i / 4f;
            drawing.dispatchTouchEvent(touch(t + 20 * i, MotionEvent.ACTION_MOVE, cx - half, cy + 15 * i, cx + half, cy + 15 * i));
        }
        drawing.dispatchTouchEvent(touch(t + 100, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 100, cy + 60, cx + 100, cy + 60));
        drawing.dispatchTouchEvent(touch(t + 100, MotionEvent.ACTION_UP, cx - 100, cy + 60));
        PreviewStepsTest.frames();

        // The photo's row 80 (20 rows above its centre) is now 40 fitted rows above the moved centre.
        float y = cy + 60 - 2 * 20 * s;
        PreviewStepsTest.drag(drawing, cx - 20 * s, y, 40 * s, 0);
        editor.findViewById(R.id.button).performClick();
        Bitmap mask = editor.getPhotoData().mask;
        assertEquals(0, alpha(mask, 150, 80));
        // The pinch itself cut nothing, nor did the stroke where the unmoved photo would have been.
        assertEquals(255, alpha(mask, 150, Math.round(100 + (60 - 40 * s) / s)));
        // Column 150 - 50 / s of row 100 is where the first finger came down on the unzoomed
        // photo, so the pinch itself must not have cut there.
        assertEquals(255, alpha(mask, Math.round(150 - 50 / s), 100));
    }
}
