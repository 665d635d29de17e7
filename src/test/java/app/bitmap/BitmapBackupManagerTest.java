/*
 * Checks the backup round trip of BitmapBackupManager. A 4x3 red bitmap is backed up under the key
 * "sky". The test waits for the manager to recycle it, then checks that the file exists. A restore
 * is expected to return the pixels and delete the file, and a second restore of the same key is
 * expected to give null.
 */
package app.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import yo.start.Waits;

/** A backed-up bitmap is written under cache/photo_backup and restored once. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapBackupManagerTest {
    @Test
    public void aBackupIsWrittenAndRestoredOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BitmapBackupManager manager = BitmapBackupManager.getInstance(context);
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        manager.backup("sky", bitmap);
        File file = new File(context.getCacheDir(), "photo_backup/sky.bak");
        // The test polls until the source bitmap is recycled, which it takes as the sign that the
        // write has finished before it checks the file.
        Waits.until(bitmap::isRecycled, 10);
        assertEquals(true, file.exists());

        Bitmap restored = manager.restore("sky");
        // The pixel at (3, 2) is the bottom-right corner of the 4x3 bitmap.
        assertEquals(Color.RED, restored.getPixel(3, 2));
        assertEquals(false, file.exists());
        assertNull(manager.restore("sky"));
    }
}
