package units;

import java.util.LinkedHashMap;
import java.util.Map;

import yo.lib.mp.model.options.UnitOptions;

/**
 * The unit systems by id ("us", "metric", "uk", "finland", "russia" and the user's "custom") and
 * the current one, kept in the options; metric is current until another is set.
 */
public final class UnitSystemRegistry {
    private static final Map<String, UnitSystem> systems = new LinkedHashMap<>();

    static {
        add(new UnitSystem("us", "US", "f", "mph", "in", "mile", "sea"));
        add(new UnitSystem("metric", "Metric", "c", "mps", "hpa", "km", "sea"));
        add(new UnitSystem("uk", "UK", "c", "mph", "mb", "mile", "sea"));
        add(new UnitSystem("finland", "Finland", "c", "mps", "hpa", "km", "sea"));
        add(new UnitSystem("russia", "Russia", "c", "mps", "mm", "km", "location"));
        add(new UnitSystem("custom", "Custom", "c", "mps", "hpa", "km", "sea"));
    }

    private UnitSystemRegistry() {
    }

    private static void add(UnitSystem system) {
        systems.put(system.getId(), system);
    }

    public static UnitSystem get(String id) {
        return systems.get(id);
    }

    public static UnitSystem getCurrent() {
        UnitSystem current = systems.get(UnitOptions.INSTANCE.getCurrentId());
        return current == null ? systems.get("metric") : current;
    }

    public static void setCurrent(String id) {
        UnitOptions.INSTANCE.setCurrentId(id);
    }
}
