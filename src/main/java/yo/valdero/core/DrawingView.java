package yo.valdero.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.bitmap.CoreActionRunnable;
import app.bitmap.DrawingViewMatrixListener;
import app.bitmap.DrawingViewRefreshRunnable;
import app.bitmap.DrawingViewUpdateRunnable;

/**
 * The manual sky cut's view: the photo with its mask over it (the sky, where the mask is clear,
 * tinted), placed by its MatrixHelper's photo-to-view matrix, which is fitted to the view when
 * its size changes. A one-finger drag strokes the mask through the core (see ValdeRoCore) with a
 * brush BRUSH_DP wide on the screen; each move is drawn onto the mask and shown after the event.
 * Two fingers pinch and drag the photo; once a second finger comes, the touch strokes nothing more.
 */
public class DrawingView extends View {
    private static final float BRUSH_DP = 32;
    private static final int SKY_TINT = 0x996ea8dc;

    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final MatrixHelper matrixHelper = new MatrixHelper(new DrawingViewMatrixListener(this));
    private final Paint photoPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint tintPaint = new Paint();
    private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap photo;
    private ValdeRoCore core;
    private boolean gesture;
    private boolean stroking;
    private float downX;
    private float downY;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tintPaint.setColor(SKY_TINT);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public static void update(DrawingView view) {
        view.invalidate();
    }

    public static void refresh(DrawingView view) {
        view.fitPhoto();
    }

    public static void onMatrixChanged(DrawingView view, Matrix matrix) {
        view.setPhotoMatrix(matrix);
    }

    public void setPhoto(Bitmap photo, ValdeRoCore core) {
        this.photo = photo;
        this.core = core;
        fitPhoto();
    }

    private void fitPhoto() {
        if (photo != null && getWidth() > 0) matrixHelper.fit(photo.getWidth(), photo.getHeight(), getWidth(), getHeight());
    }

    private void setPhotoMatrix(Matrix m) {
        matrix.set(m);
        matrix.invert(inverse);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new DrawingViewRefreshRunnable(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (core == null) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            gesture = false;
            stroking = false;
        }
        if (gesture || event.getPointerCount() > 1) {
            gesture = true;
            matrixHelper.onTouchEvent(event);
            return true;
        }
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        if (action == MotionEvent.ACTION_DOWN) {
            downX = p[0];
            downY = p[1];
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!stroking) {
                core.beginStroke(downX, downY, BRUSH_DP * getResources().getDisplayMetrics().density / matrix.mapRadius(1));
                stroking = true;
            }
            core.strokeTo(p[0], p[1]);
            post(new CoreActionRunnable(core));
            post(new DrawingViewUpdateRunnable(this));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (photo == null) return;
        canvas.drawBitmap(photo, matrix, photoPaint);
        int layer = canvas.saveLayer(null, null);
        canvas.concat(matrix);
        canvas.drawRect(0, 0, photo.getWidth(), photo.getHeight(), tintPaint);
        canvas.drawBitmap(core.getMask(), 0, 0, maskPaint);
        canvas.restoreToCount(layer);
    }
}
