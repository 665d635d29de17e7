package yo.valdero.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The editor's photo preview: the photo fitted into the view inside the system insets and
 * centred; photoToView maps photo pixels to view pixels and photoRect is where the photo lies.
 * The previewChanged action hears of each new fitting (a new photo or a new size). With a
 * HorizonLevelListener the view shows the horizon line with its thumb (thumbSize pixels across):
 * a drag that starts on the thumb moves the level, which stays between the max threshold (a view
 * y) and the photo's bottom, and tells the listener with fromUser true; setHorizonLevel tells it
 * with fromUser false. The level is in photo pixels. isChanged is true once the level was moved
 * (or marked changed). In crop mode the horizon is neither shown nor dragged.
 */
public class PreviewPhotoView extends ImageView {
    /** Hears of the horizon level (in photo pixels). */
    public interface HorizonLevelListener {
        void onHorizonLevelChanged(float level, boolean fromUser);
    }

    private final Matrix photoToView = new Matrix();
    private final Matrix viewToPhoto = new Matrix();
    private final RectF photoRect = new RectF();
    private final Rect insets = new Rect();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] point = new float[2];
    private final int thumbSize;
    private Bitmap photo;
    private Function0<Unit> previewChanged;
    private HorizonLevelListener horizonLevelListener;
    private float horizonLevel;
    private int maxHorizonThreshold;
    private boolean changed;
    private boolean inCropMode;
    private boolean dragging;

    public PreviewPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        thumbSize = Math.round(32 * context.getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(Math.max(2f, thumbSize / 12f));
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public Matrix getPhotoToView() {
        return photoToView;
    }

    public RectF getPhotoRect() {
        return photoRect;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
        setImageBitmap(photo);
        fit();
    }

    public void setInsets(Rect insets) {
        this.insets.set(insets);
        fit();
    }

    public float getHorizonLevel() {
        return horizonLevel;
    }

    public void setHorizonLevel(float level) {
        horizonLevel = level;
        invalidate();
        if (horizonLevelListener != null) horizonLevelListener.onHorizonLevelChanged(level, false);
    }

    /** The view y of the horizon line (and of the thumb's centre). */
    public float getThumbVerticalPosition() {
        point[0] = 0;
        point[1] = horizonLevel;
        photoToView.mapPoints(point);
        return point[1];
    }

    public int getThumbSize() {
        return thumbSize;
    }

    public void setMaxHorizonThreshold(int y) {
        maxHorizonThreshold = y;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setHorizonLevelChanged(boolean changed) {
        this.changed = changed;
    }

    public void setHorizonLevelListener(HorizonLevelListener listener) {
        horizonLevelListener = listener;
        invalidate();
    }

    public void setPreviewChanged(Function0<Unit> action) {
        previewChanged = action;
    }

    public void setInCropMode(boolean inCropMode) {
        this.inCropMode = inCropMode;
        invalidate();
    }

    /** Lets go of the photo (its owner recycles it). */
    public void recycle() {
        photo = null;
        setImageDrawable(null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        if (photo == null || getWidth() == 0 || getHeight() == 0) return;
        float width = getWidth() - insets.left - insets.right;
        float height = getHeight() - insets.top - insets.bottom;
        float scale = Math.min(width / photo.getWidth(), height / photo.getHeight());
        photoToView.setScale(scale, scale);
        photoToView.postTranslate(insets.left + (width - photo.getWidth() * scale) / 2f,
                insets.top + (height - photo.getHeight() * scale) / 2f);
        photoToView.invert(viewToPhoto);
        photoRect.set(0, 0, photo.getWidth(), photo.getHeight());
        photoToView.mapRect(photoRect);
        setImageMatrix(photoToView);
        invalidate();
        if (previewChanged != null) previewChanged.invoke();
    }

    private boolean showsHorizon() {
        return horizonLevelListener != null && !inCropMode && photo != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showsHorizon()) return;
        float y = getThumbVerticalPosition();
        canvas.drawLine(photoRect.left, y, photoRect.right, y, linePaint);
        canvas.drawCircle(photoRect.right - thumbSize, y, thumbSize / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!showsHorizon()) return super.onTouchEvent(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = Math.abs(y - getThumbVerticalPosition()) <= thumbSize;
                if (dragging && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return false;
                moveThumbTo(y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                moveThumbTo(y);
                dragging = false;
                return true;
            default:
                return dragging;
        }
    }

    private void moveThumbTo(float viewY) {
        float top = Math.max(maxHorizonThreshold, photoRect.top);
        float clamped = Math.max(top, Math.min(photoRect.bottom, viewY));
        point[0] = 0;
        point[1] = clamped;
        viewToPhoto.mapPoints(point);
        horizonLevel = point[1];
        changed = true;
        invalidate();
        if (horizonLevelListener != null) horizonLevelListener.onHorizonLevelChanged(horizonLevel, true);
    }
}
