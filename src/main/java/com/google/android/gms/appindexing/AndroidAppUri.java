package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * Stand-in for the Play services app-indexing AndroidAppUri (the library is not served here): an
 * "android-app://package/..." referrer whose host is the package name; any other Uri is rejected
 * with IllegalArgumentException.
 */
public final class AndroidAppUri {
    private final Uri uri;

    private AndroidAppUri(Uri uri) {
        this.uri = uri;
    }

    public static AndroidAppUri newAndroidAppUri(Uri uri) {
        if (!"android-app".equals(uri.getScheme()) || uri.getHost() == null || uri.getHost().isEmpty()) {
            throw new IllegalArgumentException("Not an android-app Uri: " + uri);
        }
        return new AndroidAppUri(uri);
    }

    public String getPackageName() {
        return uri.getHost();
    }
}
