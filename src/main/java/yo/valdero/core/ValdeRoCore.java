package yo.valdero.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.bitmap.BitmapBackupManager;

/**
 * The manual sky cut's mask editor. The mask is the photo's (see photo.PhotoData: transparent
 * where the sky is, opaque where the photo shows), edited by finger strokes in photo pixels: in
 * sky mode a stroke clears the mask along its path, in ground mode it makes it opaque again. The
 * points of a stroke are gathered, and process() draws those not drawn yet onto the mask. Before
 * each stroke the mask is backed up (BitmapBackupManager, a name for each stroke); undo() gives back
 * the mask from before the last stroke not undone yet.
 */
public class ValdeRoCore {
    private final BitmapBackupManager backups;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mask;
    private Canvas canvas;
    private boolean skyMode = true;
    private boolean pending;
    private int strokes;
    private float lastX;
    private float lastY;

    /** mask must be mutable; the core draws on it. */
    public ValdeRoCore(BitmapBackupManager backups, Bitmap mask) {
        this.backups = backups;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.WHITE);
        setMask(mask);
    }

    public static void process(ValdeRoCore core) {
        core.drawPending();
    }

    private void setMask(Bitmap mask) {
        this.mask = mask;
        canvas = new Canvas(mask);
    }

    public Bitmap getMask() {
        return mask;
    }

    public void setSkyMode(boolean skyMode) {
        this.skyMode = skyMode;
    }

    /** A stroke of the given width begins at (x, y). */
    public void beginStroke(float x, float y, float width) {
        drawPending();
        strokes++;
        backups.backup(backupName(strokes), mask.copy(Bitmap.Config.ARGB_8888, true));
        paint.setStrokeWidth(width);
        paint.setXfermode(new PorterDuffXfermode(skyMode ? PorterDuff.Mode.CLEAR : PorterDuff.Mode.SRC));
        path.rewind();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    public void strokeTo(float x, float y) {
        path.lineTo(x, y);
        lastX = x;
        lastY = y;
        pending = true;
    }

    private void drawPending() {
        if (!pending) return;
        canvas.drawPath(path, paint);
        path.rewind();
        path.moveTo(lastX, lastY);
        pending = false;
    }

    /** Gives back the mask from before the last stroke; false when there is none to give. */
    public boolean undo() {
        if (strokes == 0) return false;
        Bitmap before = backups.restore(backupName(strokes));
        strokes--;
        if (before == null) return false;
        setMask(before.isMutable() ? before : before.copy(Bitmap.Config.ARGB_8888, true));
        return true;
    }

    private static String backupName(int stroke) {
        return "sky_mask_" + stroke;
    }
}
