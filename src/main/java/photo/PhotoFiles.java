package photo;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * A new file for a camera photo under the app's files (photos/), shared through the app's
 * FileProvider; null when the file can't be made.
 */
public final class PhotoFiles {
    private PhotoFiles() {
    }

    public static Uri createPhotoUri(Context context) {
        File dir = new File(context.getFilesDir(), "photos");
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) return null;
            File file = File.createTempFile("photo_", ".jpg", dir);
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
