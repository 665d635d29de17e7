package valdero;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import app.model2.Platform;
import kotlin.Unit;
import photo.PhotoData;
import rs.lib.mp.RsError;
import rs.lib.mp.thread.ThreadController;
import rs.lib.mp.task.Task;

/**
 * Loads the editor's photo at full size (its uri read with no sampling) and its sky mask
 * stretched to that size, on the background thread. The task then finishes on its own thread
 * with getPhotoBitmap() and getMaskBitmap(), or with an error (both null) when the photo can't be
 * read.
 */
public class FullSizePhotoLoadTask extends Task {
    private final ContentResolver resolver;
    private final PhotoData data;
    private Bitmap photoBitmap;
    private Bitmap maskBitmap;

    public FullSizePhotoLoadTask(ContentResolver resolver, PhotoData data) {
        this.resolver = resolver;
        this.data = data;
        name = "fullSizePhotoLoadTask";
    }

    public Bitmap getPhotoBitmap() {
        return photoBitmap;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    @Override
    protected void doStart() {
        final ThreadController home = getThreadController();
        final Bitmap mask = data.mask;
        Platform.getBackgroundThreadController().post(() -> {
            Bitmap photo = null;
            Bitmap fullMask = null;
            try (InputStream in = resolver.openInputStream(data.uri)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                photo = BitmapFactory.decodeStream(in, null, options);
                if (photo != null && mask != null) {
                    fullMask = Bitmap.createScaledBitmap(mask, photo.getWidth(), photo.getHeight(), true);
                }
            } catch (Exception e) {
                photo = null;
            }
            final Bitmap p = photo;
            final Bitmap m = fullMask;
            home.post(() -> {
                if (!isFinished()) {
                    photoBitmap = p;
                    maskBitmap = m;
                    if (p == null) errorFinish(new RsError("loadError", "The photo can't be read"));
                    else done();
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }
}
