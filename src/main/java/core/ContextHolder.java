package core;

import android.content.Context;

/**
 * The application's Context for code that has no other way to it; the app runtime sets it when
 * the application starts.
 */
public final class ContextHolder {
    public static Context context;

    private ContextHolder() {
    }
}
