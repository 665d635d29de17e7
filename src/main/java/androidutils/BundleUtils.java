package androidutils;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * Writes a map of values into a Bundle: strings, booleans, ints, longs, floats, parcelables and
 * other serializables keep their types; null values are kept as null strings.
 */
public final class BundleUtils {
    private BundleUtils() {
    }

    public static Bundle toBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            String key = e.getKey();
            if (v == null || v instanceof String) {
                bundle.putString(key, (String) v);
            } else if (v instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) v);
            } else if (v instanceof Integer) {
                bundle.putInt(key, (Integer) v);
            } else if (v instanceof Long) {
                bundle.putLong(key, (Long) v);
            } else if (v instanceof Float) {
                bundle.putFloat(key, (Float) v);
            } else if (v instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) v);
            } else if (v instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) v);
            } else {
                bundle.putString(key, v.toString());
            }
        }
        return bundle;
    }
}
