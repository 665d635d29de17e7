/*
 * Builds the pluggable back ends the host uses, one new instance on each call, with nothing
 * cached. Analytics and the crash logger are anonymous classes that turn their arguments into
 * Android log lines under one tag. The other methods wrap the matching concrete class around the
 * activity, context or id they are given. The resource loader takes its context from the
 * AppRuntime singleton, so that runtime must exist before this method is called.
 */
package app.host;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

import app.location.LocationService;
import app.model2.Analytics;
import app.model2.Logger;
import app.resources.ResourceLoader;
import app.runtime.AppRuntime;
import app.runtime.Config;
import app.view.ActivityView;

/**
 * Makes the host's pluggable back ends. Analytics and crash reporting are stand-ins that write to
 * the Android log only; the location service is the fused-provider stand-in.
 */
public class ProviderRegistry {
    /**
     * Every line that either implementation writes uses this tag, so filtering the log by it shows
     * all of them.
     */
    private static final String TAG = "Providers";

    /** Stand-in analytics: events and user properties go to the Android log. */
    public Analytics createAnalytics() {
        return new Analytics() {
            @Override
            public void trackScreen(Activity activity, String name) {
                // Only the name is logged and the activity is ignored: trackScreen(a, "home")
                // writes "screen home".
                Log.d(TAG, "screen " + name);
            }

            @Override
            public void setUserProperty(String name, String value) {
                Log.d(TAG, "property " + name + "=" + value);
            }

            @Override
            public void logEvent(String name, Map<String, String> params) {
                // The map is printed with its toString, so an event "open" with id 5 writes "event
                // open {id=5}", and a null map prints "null".
                Log.d(TAG, "event " + name + " " + params);
            }
        };
    }

    /** Stand-in crash reporter: reports and keys go to the Android log. */
    public Logger createLogger() {
        return new Logger() {
            @Override
            public void log(String message) {
                Log.d(TAG, message);
            }

            @Override
            public void logException(Throwable throwable) {
                // Only reported exceptions go to error level, together with their stack trace.
                Log.e(TAG, "reported", throwable);
            }

            @Override
            public void putBoolean(String key, boolean value) {
                // Each put method writes "key=value" at debug level, for example
                // putBoolean("tutorial", true) writes "tutorial=true".
                Log.d(TAG, key + "=" + value);
            }

            @Override
            public void putFloat(String key, float value) {
                Log.d(TAG, key + "=" + value);
            }

            @Override
            public void putInt(String key, int value) {
                Log.d(TAG, key + "=" + value);
            }

            @Override
            public void putLong(String key, long value) {
                Log.d(TAG, key + "=" + value);
            }

            @Override
            public void putString(String key, String value) {
                Log.d(TAG, key + "=" + value);
            }
        };
    }

    public ActivityView createActivityView(Activity activity) {
        return new ActivityView(activity);
    }

    public ResourceLoader createResourceLoader() {
        // The context comes from the AppRuntime singleton, not from a parameter.
        return new ResourceLoader(AppRuntime.getInstance().getContext());
    }

    public Config createConfig() {
        return new Config();
    }

    public LocationService createLocationService(Context context, String id) {
        return new LocationService(context, id);
    }
}
