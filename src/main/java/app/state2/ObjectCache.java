/*
 * Exposes one static, process-wide map from string keys to string-keyed inner maps.
 */
package app.state2;

import java.util.HashMap;
import java.util.Map;

public final class ObjectCache {
    private static final Map<String, Map<String, Object>> cache = new HashMap<>();

    public static final Map getCache() {
        return cache;
    }
}
