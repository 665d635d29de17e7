package app.model2;

import android.content.Context;

import java.util.Map;

/**
 * Static analytics facade over the back end the host installs with init(); calls made before
 * init() are dropped. The back end itself is a stand-in (see ProviderRegistry).
 */
public final class Analytics2 {
    private static Analytics analytics;

    private Analytics2() {
    }

    public static void init(Analytics value) {
        analytics = value;
    }

    public static void logEvent(String name, Map<String, String> params) {
        if (analytics != null) {
            analytics.logEvent(name, params);
        }
    }

    /** The event name travels in the map under "name". */
    public static void logEvent(Context context, Map<String, String> params) {
        logEvent(params.get("name"), params);
    }

    public static void sendEvent(String name, Map<String, String> params) {
        logEvent(name, params);
    }

    public static void setUserProperty(String name, String value) {
        if (analytics != null) {
            analytics.setUserProperty(name, value);
        }
    }

    public static void setProperty(String name, String value) {
        setUserProperty(name, value);
    }
}
