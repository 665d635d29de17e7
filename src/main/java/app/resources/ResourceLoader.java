package app.resources;

import android.content.Context;

/**
 * Loads the app's packaged resources, bound to the application context (handed to library code
 * through ResourceConfig.resourceLoader).
 */
public final class ResourceLoader {
    public final Context context;

    public ResourceLoader(Context context) {
        this.context = context;
    }
}
