package app.host;

import app.runtime.Config;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.event.Signal;

/**
 * The app's settings store over one Config. Values are read live from the config; once started,
 * every config change is passed on through {@link #changes}. With {@link #enabled} off (debug
 * builds) start() does not follow the config, so the values in force at start are never announced
 * as changed.
 */
public class YoSettings {
    public static boolean enabled = true;
    public final Signal<Object> changes = new Signal<>();
    private final Config config;
    private boolean started;
    private final EventListener<Object> configListener = key -> changes.dispatch(key);

    public YoSettings(Config config) {
        this.config = config;
    }

    /**
     * Called once when the app starts with a newer version than the one that last ran. The config
     * keeps no values across runs, so nothing stale needs dropping.
     */
    public static void onAppUpdated() {
    }

    public void start() {
        if (started || !enabled) {
            return;
        }
        started = true;
        config.onChange.add(configListener);
    }

    public Config getConfig() {
        return config;
    }

    public boolean getBoolean(String key) {
        return config.getBoolean(key);
    }

    public double getNumber(String key) {
        return config.getNumber(key);
    }

    /** True when the ads shown on app launch may be switched off (the "launch_ads_skippable" setting). */
    public boolean isLaunchAdsSkippable() {
        return config.getBoolean("launch_ads_skippable");
    }

    /** The latest release's version code (the "release_version_code" setting; 0 when unset). */
    public long getReleaseVersionCode() {
        double value = config.getNumber("release_version_code");
        return Double.isNaN(value) ? 0 : (long) value;
    }

    /** True when the latest release is newer than this app. */
    public boolean isNewReleaseAvailable() {
        return getReleaseVersionCode() > platform.AppInfo.getVersionCode(app.runtime.AppRuntime.getInstance().getContext());
    }

    /** True when request logging is switched off by the "log_disabled" setting. */
    public boolean isLogDisabled() {
        return config.getBoolean("log_disabled");
    }
}
