package app.resources;

import android.net.Uri;

import app.future.UriFuture;

/**
 * Resolves a url into a Uri that the app can open; the answer may come later.
 */
public interface UriProvider {
    UriFuture<Uri> resolve(String url);
}
