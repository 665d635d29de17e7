package horizon;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.model2.Platform;
import kotlin.Unit;
import photo.PhotoData;
import rs.lib.mp.thread.ThreadController;
import rs.lib.mp.task.Task;
import yo.lib.mp.model.landscape.LandscapeManifest;

/**
 * Finds the horizon of the photo and writes it, in full-photo pixels (preview row x scale), into
 * the landscape's default view (a manifest copy that replaces the manifest). Where the mask has a
 * sky (transparent pixels), the horizon is the first row from the top where the opaque photo
 * covers at least half of the row. With no sky in the mask, it is the row with the strongest
 * change of brightness from the row above (the edge between sky and ground), searched between 5%
 * and 95% of the height. The search runs on the background thread; the task finishes on its own.
 */
public class HorizonLevelTask extends Task {
    private final PhotoData data;

    public HorizonLevelTask(PhotoData data) {
        this.data = data;
        name = "horizonLevelTask";
    }

    @Override
    protected void doStart() {
        final ThreadController home = getThreadController();
        final Bitmap photo = data.photo;
        final Bitmap mask = data.mask;
        Platform.getBackgroundThreadController().post(() -> {
            int row = findHorizon(photo, mask);
            home.post(() -> {
                if (!isFinished()) {
                    LandscapeManifest manifest = data.landscapeInfo.getManifest().copy();
                    manifest.getDefaultView().setHorizonLevel(row * data.scale);
                    data.landscapeInfo.setManifest(manifest);
                    done();
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    /** The horizon row of the photo (preview pixels). */
    static int findHorizon(Bitmap photo, Bitmap mask) {
        int w = photo.getWidth();
        int h = photo.getHeight();
        int[] row = new int[w];
        if (mask != null && mask.getWidth() == w && mask.getHeight() == h) {
            boolean sky = false;
            for (int y = 0; y < h; y++) {
                mask.getPixels(row, 0, w, 0, y, w, 1);
                int opaque = 0;
                for (int p : row) if ((p >>> 24) >= 128) opaque++;
                if (opaque < w) sky = true;
                if (sky && opaque * 2 >= w) return y;
            }
            if (sky) return h;
        }
        float[] brightness = new float[h];
        for (int y = 0; y < h; y++) {
            photo.getPixels(row, 0, w, 0, y, w, 1);
            long sum = 0;
            for (int p : row) sum += Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114;
            brightness[y] = sum / (1000f * w);
        }
        int best = h / 2;
        float bestChange = 0;
        for (int y = Math.max(1, h / 20); y < h - h / 20; y++) {
            float change = Math.abs(brightness[y] - brightness[y - 1]);
            if (change > bestChange) {
                bestChange = change;
                best = y;
            }
        }
        return best;
    }
}
