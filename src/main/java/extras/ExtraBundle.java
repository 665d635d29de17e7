package extras;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A platform-free bundle of extras (string keys, plain values), copied in and out of Android
 * Bundles by the screens. toMap() gives a copy.
 */
public class ExtraBundle {
    private final Map<String, Object> map;

    public ExtraBundle() {
        this(new LinkedHashMap<>());
    }

    public ExtraBundle(Map<String, Object> map) {
        this.map = new LinkedHashMap<>(map);
    }

    public Map<String, Object> toMap() {
        return new LinkedHashMap<>(map);
    }

    public String getString(String key) {
        Object v = map.get(key);
        return v == null ? null : v.toString();
    }

    public boolean getBoolean(String key, boolean fallback) {
        Object v = map.get(key);
        return v instanceof Boolean ? (Boolean) v : fallback;
    }

    public boolean containsKey(String key) {
        return map.containsKey(key);
    }

    public void putString(String key, String value) {
        map.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        map.put(key, value);
    }
}
