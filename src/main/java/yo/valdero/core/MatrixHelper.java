package yo.valdero.core;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * The photo-to-view matrix of a DrawingView. fit shows the whole photo centred in the view; a
 * touch of two or more fingers moves it: the fingers' midpoint drags the photo and their spread
 * zooms it about that point. A finger that comes or goes starts the move afresh from where the
 * fingers are. Each change is told to the listener with the matrix.
 */
public class MatrixHelper {
    /** Hears of each change of the matrix. */
    public interface MatrixListener {
        void onMatrixChanged(Matrix matrix);
    }

    private final Matrix matrix = new Matrix();
    private final MatrixListener listener;
    private int lastCount;
    private float lastX;
    private float lastY;
    private float lastSpan;

    public MatrixHelper(MatrixListener listener) {
        this.listener = listener;
    }

    public void fit(int photoWidth, int photoHeight, int viewWidth, int viewHeight) {
        matrix.setRectToRect(new RectF(0, 0, photoWidth, photoHeight), new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        listener.onMatrixChanged(matrix);
    }

    /** A touch event of a gesture of two or more fingers (the finger lifted by it not counted). */
    public void onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int lifted = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP ? event.getActionIndex() : -1;
        int count = 0;
        float x = 0;
        float y = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == lifted) continue;
            x += event.getX(i);
            y += event.getY(i);
            count++;
        }
        if (count == 0) {
            lastCount = 0;
            return;
        }
        x /= count;
        y /= count;
        float span = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != lifted) span += (float) Math.hypot(event.getX(i) - x, event.getY(i) - y);
        }
        span /= count;
        if (action == MotionEvent.ACTION_MOVE && count >= 2 && count == lastCount) {
            matrix.postTranslate(x - lastX, y - lastY);
            if (lastSpan > 0 && span > 0) matrix.postScale(span / lastSpan, span / lastSpan, x, y);
            listener.onMatrixChanged(matrix);
        }
        lastCount = count;
        lastX = x;
        lastY = y;
        lastSpan = span;
    }
}
