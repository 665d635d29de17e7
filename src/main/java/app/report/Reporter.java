package app.report;

import android.content.Context;

/**
 * Stand-in for the debug problem reporter (debug builds only): init() only keeps the context.
 */
public final class Reporter {
    private static Context context;

    private Reporter() {
    }

    public static void init(Context value) {
        context = value;
    }
}
