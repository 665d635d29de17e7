package app.network;

import android.content.Context;

/**
 * Network helper that HostApp creates on start and keeps in ResourceConfig.networkHelper; it
 * holds the application context. No code in the tree calls a member of it yet.
 */
public final class NetworkHelper {
    private final Context context;

    public NetworkHelper(Context context) {
        this.context = context;
    }
}
