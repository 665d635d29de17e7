package app.storage;

import android.content.Context;

/**
 * The app's storage access, bound to the application context (handed to library code through
 * ResourceConfig.storageHelper).
 */
public final class StorageHelper {
    public final Context context;

    public StorageHelper(Context context) {
        this.context = context;
    }
}
