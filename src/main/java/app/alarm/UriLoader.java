package app.alarm;

import android.net.Uri;

import app.future.UriFuture;

/**
 * Turns a url into a Uri for the resource hooks. Urls are parsed on the spot, so the future
 * is already complete when it is handed back.
 */
public final class UriLoader {
    public static final UriLoader INSTANCE = new UriLoader();

    private UriLoader() {
    }

    public UriFuture<Uri> load(String url) {
        UriFuture<Uri> future = new UriFuture<>();
        future.complete(Uri.parse(url));
        return future;
    }
}
