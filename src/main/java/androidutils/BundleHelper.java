package androidutils;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads a Bundle into a map of its keys and values (a null bundle gives an empty map).
 */
public final class BundleHelper {
    private BundleHelper() {
    }

    public static Map<String, Object> toMap(Bundle bundle) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (bundle == null) return map;
        for (String key : bundle.keySet()) {
            map.put(key, bundle.get(key));
        }
        return map;
    }
}
