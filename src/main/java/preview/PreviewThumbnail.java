package preview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import photo.PhotoData;
import valdero.LandscapeRotation;

/**
 * A square thumbnail of the landscape photo: the middle square of the preview photo (as the
 * rotation of the default view turns it), scaled to side x side.
 */
public final class PreviewThumbnail {
    private PreviewThumbnail() {
    }

    public static Bitmap create(PhotoData data, int side) {
        Bitmap photo = data.photo;
        int rotation = LandscapeRotation.getDefaultRotation(data.landscapeInfo);
        Bitmap thumb = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumb);
        int square = Math.min(photo.getWidth(), photo.getHeight());
        int left = (photo.getWidth() - square) / 2;
        int top = (photo.getHeight() - square) / 2;
        canvas.rotate(rotation, side / 2f, side / 2f);
        canvas.drawBitmap(photo, new Rect(left, top, left + square, top + square), new Rect(0, 0, side, side), new Paint(Paint.FILTER_BITMAP_FLAG));
        return thumb;
    }
}
