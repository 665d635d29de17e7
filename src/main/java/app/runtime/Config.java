package app.runtime;

import java.util.HashMap;
import java.util.Map;

import rs.lib.mp.event.Signal;

/**
 * The app's configuration values (numbers and flags by key), the source behind the settings store
 * and the remote config. It starts from the built-in defaults; set() changes a value and fires
 * onChange only when the value really changes. Unknown keys read as false / NaN.
 */
public class Config {
    public final Signal<Object> onChange = new Signal<>();
    private final Map<String, Object> values = new HashMap<>();

    public Config() {
        values.put("transient_weather_radius_meters", 5000.0);
        values.put("first_home_weather_provider_is_default", false);
        values.put("schedule_downloads_when_foreground_service_2", true);
        values.put("purge_appdata", false);
        values.put("rain_notification_checks_weather", true);
    }

    public boolean getBoolean(String key) {
        Object value = values.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public double getNumber(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
    }

    public void set(String key, Object value) {
        Object old = values.put(key, value);
        if (old == null ? value != null : !old.equals(value)) {
            onChange.dispatch(key);
        }
    }
}
