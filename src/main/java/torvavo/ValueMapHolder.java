/*
 * Singleton holding one String-to-Integer map, made once by MapUtils.createMap; getValueMap hands
 * every caller that same map.
 */
package torvavo;

import java.util.Map;

import collections.MapUtils;

public final class ValueMapHolder {
    public static final ValueMapHolder INSTANCE = new ValueMapHolder();

    private static final Map<String, Integer> valueMap = MapUtils.createMap();

    private ValueMapHolder() {
    }

    public Map<String, Integer> getValueMap() {
        return valueMap;
    }
}
