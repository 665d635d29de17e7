/*
 * Three pieces of state, the frame rectangle, the scale and the pivot, determine everything else
 * the view reports or draws. Each input that can change the layout (photo, orientation, stored
 * info, view size) reruns setup, which rebuilds the frame, chooses scale and pivot, and clamps
 * them with constrain. Touches go to the scale detector and to a one-finger pan; both change scale
 * or pivot, clamp again and notify the listener. onDraw rebuilds the drawing matrix from rotation,
 * pivot and scale on every pass. The getters turn the preview-based state into full-photo pixels
 * by multiplying by sampleSize.
 */
package yo.valdero.core.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import rs.lib.mp.pixi.Point;
import rs.lib.mp.pixi.Size;
import yo.lib.mp.model.landscape.LandscapeManifest;

/**
 * The pan-and-crop view: a frame shaped like the screen in the current orientation (1 portrait,
 * 2 landscape, 0 the view's own shape) over the photo (turned by its rotation), which the user
 * drags and pinches under it. The photo always covers the frame (zoom from covering it up to 8
 * times that). The pivot (the photo point at the frame's centre) and the undisclosed size (the
 * part of the photo the frame shows) are in full-photo pixels: preview pixels times the real
 * sample size. A stored orientation info (pivot and size) places the photo; without one it is
 * centred and just covers the frame. Each move tells the listener onCropChanged, the end of a
 * touch onCropFinished. Setup is finished once the view has a photo and a size.
 */
public class CropImageView extends View {
    /** Hears of the user's pans and zooms. */
    public interface CropEventListener {
        void onCropChanged();

        void onCropFinished();
    }

    /**
     * The zoom ceiling is a multiple of the cover scale, not an absolute value, so it follows the
     * current frame and photo sizes.
     */
    private static final float MAX_ZOOM = 8f;
    private static final int SKY_COLOR = 0xff6ea8dc;

    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint photoPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private Bitmap photo;
    private int rotation;
    private int orientation;
    /**
     * Stored full-photo values are divided by this in setup and multiplied back in the getters.
     */
    private int sampleSize = 1;
    private boolean cropEnabled = true;
    private boolean skyColorBackground;
    private boolean setupFinished;
    private LandscapeManifest.OrientationInfo orientationInfo;
    private CropEventListener listener;
    /** View pixels per preview pixel. */
    private float scale;
    /** The photo point (rotated preview pixels) at the frame's centre. */
    private final PointF pivot = new PointF();
    private float lastX;
    private float lastY;
    /**
     * Pointer id, not index, of the finger that pans; ids stay fixed while indexes shift as
     * fingers come and go.
     */
    private int activePointer = -1;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        // The detector reports a factor relative to its previous event, so zoomBy multiplies it
        // into scale and successive events compound.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setCropEventListener(CropEventListener listener) {
        this.listener = listener;
    }

    public void setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
    }

    public void setSkyColorBackground(boolean skyColorBackground) {
        this.skyColorBackground = skyColorBackground;
        invalidate();
    }

    public void setRealPhotoSampleSize(int sampleSize) {
        // Zero or negative sizes act as 1, so the divisions in setup never divide by zero.
        this.sampleSize = Math.max(1, sampleSize);
    }

    public void setPhotoRotation(int rotation) {
        // Any angle is brought into 0..359; for example -90 becomes 270, so the rotation % 180
        // tests see a quarter turn.
        this.rotation = ((rotation % 360) + 360) % 360;
    }

    public void setLandscapeOrientationInfo(LandscapeManifest.OrientationInfo info) {
        orientationInfo = info;
        setup();
    }

    public void setCurrentOrientation(int orientation) {
        this.orientation = orientation;
        setup();
    }

    public void setPhoto(Bitmap photo, int orientation) {
        this.photo = photo;
        this.orientation = orientation;
        setup();
    }

    public boolean isSetupFinished() {
        return setupFinished;
    }

    public PointF getPhotoPivot() {
        // Example: a preview pivot of (400, 300) with sample 2 is reported as (800, 600), which
        // setup divides back on the next load.
        return new PointF(pivot.x * sampleSize, pivot.y * sampleSize);
    }

    public Size getUndisclosedSize() {
        // Example: a frame 450 wide at scale 1.042 with sample 2 gives 450 / 1.042 * 2, about 864
        // full-photo pixels.
        return new Size(frame.width() / scale * sampleSize, frame.height() / scale * sampleSize);
    }

    /** View pixels per full-photo pixel. */
    public float getPhotoScale() {
        return scale / sampleSize;
    }

    public void release() {
        photo = null;
        // With setupFinished false, onDraw and onTouchEvent both stop before touching the now null
        // photo.
        setupFinished = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setup();
    }

    private float photoWidth() {
        // Width of the photo as turned; at 90 or 270 degrees the bitmap's sides swap.
        return rotation % 180 == 0 ? photo.getWidth() : photo.getHeight();
    }

    private float photoHeight() {
        return rotation % 180 == 0 ? photo.getHeight() : photo.getWidth();
    }

    /** Lays the frame out and places the photo under it (the stored info, else centred). */
    private void setup() {
        setupFinished = false;
        if (photo == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        float shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Example: a 1080 x 1920 screen in portrait gives 0.5625; a 1000 x 800 view first gets w
        // 1000, h 1778, which is too tall, so h becomes 800 and w 450.
        float aspect = orientation == 1 ? shortSide / longSide : orientation == 2 ? longSide / shortSide : (float) getWidth() / getHeight();
        float w = getWidth();
        float h = w / aspect;
        if (h > getHeight()) {
            h = getHeight();
            w = h * aspect;
        }
        frame.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
        LandscapeManifest.OrientationInfo info = orientationInfo;
        // The stored size's width divides the frame width below, so an info without a positive
        // width falls back to the centred layout.
        if (info != null && info.getPivot() != null && info.getUndisclosedSize() != null && info.getUndisclosedSize().width > 0) {
            Point p = info.getPivot();
            // Picks the scale at which the stored undisclosed width exactly fills the frame's
            // width.
            scale = frame.width() / (info.getUndisclosedSize().width / sampleSize);
            pivot.set(p.x / sampleSize, p.y / sampleSize);
        } else {
            scale = coverScale();
            pivot.set(photoWidth() / 2f, photoHeight() / 2f);
        }
        // Stored values may come from a differently shaped frame, so they are clamped like any
        // user move.
        constrain();
        setupFinished = true;
        invalidate();
    }

    private float coverScale() {
        return Math.max(frame.width() / photoWidth(), frame.height() / photoHeight());
    }

    /** Keeps the zoom in range and the frame on the photo. */
    private void constrain() {
        // Example: a 1024 x 768 photo under a 450 x 800 frame gives max(0.44, 1.042) = 1.042, so
        // the photo's height fills the frame and zoom runs up to about 8.33.
        float min = coverScale();
        scale = Math.max(min, Math.min(min * MAX_ZOOM, scale));
        // Half the frame measured in photo pixels; at scale 1.042 a 450 frame gives 216, so
        // pivot.x stays within 216..808 for a 1024 photo.
        float halfW = frame.width() / 2f / scale;
        float halfH = frame.height() / 2f / scale;
        pivot.x = Math.max(halfW, Math.min(photoWidth() - halfW, pivot.x));
        pivot.y = Math.max(halfH, Math.min(photoHeight() - halfH, pivot.y));
    }

    private void panBy(float dx, float dy) {
        // The pivot moves against the finger and is divided by scale, so a 100 px drag right at
        // scale 2 moves it 50 photo pixels left and the photo follows the finger.
        pivot.offset(-dx / scale, -dy / scale);
        constrain();
        changed();
    }

    private void zoomBy(float factor) {
        scale *= factor;
        constrain();
        changed();
    }

    private void changed() {
        invalidate();
        if (listener != null) listener.onCropChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the whole gesture to other views while cropping is off or the
        // layout is not ready.
        if (!cropEnabled || !setupFinished) return false;
        // The detector sees every event before the switch so it can track the full pinch.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointer = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointer);
                // Panning pauses while more than one finger is down or a pinch runs, but the last
                // point still updates so no jump occurs when panning resumes.
                if (index < 0 || event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
                    if (index >= 0) {
                        lastX = event.getX(index);
                        lastY = event.getY(index);
                    }
                    return true;
                }
                panBy(event.getX(index) - lastX, event.getY(index) - lastY);
                lastX = event.getX(index);
                lastY = event.getY(index);
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int up = event.getActionIndex();
                if (event.getPointerId(up) == activePointer) {
                    // The remaining finger is taken from index 0 or 1, whichever was not lifted.
                    int other = up == 0 ? 1 : 0;
                    activePointer = event.getPointerId(other);
                    lastX = event.getX(other);
                    lastY = event.getY(other);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointer = -1;
                // Cancel also reports a finish, so the listener hears the end of every touch.
                if (listener != null) listener.onCropFinished();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (skyColorBackground) canvas.drawColor(SKY_COLOR);
        if (!setupFinished) return;
        matrix.reset();
        // Centres the bitmap on the origin so the rotation turns it about its middle; the next
        // translate then brings the pivot, measured in the turned photo, to the origin.
        matrix.postTranslate(-photo.getWidth() / 2f, -photo.getHeight() / 2f);
        matrix.postRotate(rotation);
        matrix.postTranslate(photoWidth() / 2f - pivot.x, photoHeight() / 2f - pivot.y);
        // Scaling after the pivot is at the origin keeps the pivot fixed, and the last translate
        // puts it on the frame's centre.
        matrix.postScale(scale, scale);
        matrix.postTranslate(frame.centerX(), frame.centerY());
        canvas.drawBitmap(photo, matrix, photoPaint);
        // Four bands shade everything outside the frame without covering the frame itself.
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }
}
