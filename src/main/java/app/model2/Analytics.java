/*
 * Contract for reporting screen views, user properties, and named events with string parameters.
 */
package app.model2;

import android.app.Activity;

import java.util.Map;

public interface Analytics {
    void trackScreen(Activity activity, String name);

    void setUserProperty(String name, String value);

    void logEvent(String name, Map<String, String> params);
}
