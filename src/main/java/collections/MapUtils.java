package collections;

import java.util.HashMap;
import java.util.Map;

/**
 * Map helpers: createMap() makes a new, empty, modifiable map.
 */
public final class MapUtils {
    private MapUtils() {
    }

    public static <K, V> Map<K, V> createMap() {
        return new HashMap<>();
    }
}
