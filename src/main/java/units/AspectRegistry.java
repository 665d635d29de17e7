package units;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The units each aspect can be shown in, in a fixed order, each with its factor from the metric
 * unit the weather comes in (the first unit of each aspect). Temperature also has an offset:
 * Fahrenheit is C * 9 / 5 + 32.
 */
public final class AspectRegistry {
    private static final AspectRegistry instance = new AspectRegistry();
    private final Map<String, Map<String, Object>> units = new LinkedHashMap<>();

    private AspectRegistry() {
        add("temperature", "c", 1.0, "f", 1.8);
        add("wind_speed", "mps", 1.0, "kph", 3.6, "mph", 2.23694, "knot", 1.94384);
        add("pressure", "hpa", 1.0, "mb", 1.0, "mm", 0.750062, "in", 0.02953);
        add("distance", "km", 1.0, "mile", 0.621371);
    }

    public static AspectRegistry getInstance() {
        return instance;
    }

    private void add(String aspectId, Object... idsAndFactors) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < idsAndFactors.length; i += 2) {
            map.put((String) idsAndFactors[i], idsAndFactors[i + 1]);
        }
        units.put(aspectId, map);
    }

    /** Unit id to factor from the metric unit, in the order the lists show them. */
    public Map<String, Object> getUnits(String aspectId) {
        return units.get(aspectId);
    }

    /** A metric value of the aspect shown in the given unit. */
    public double convert(String aspectId, String unitId, double value) {
        double factor = (Double) units.get(aspectId).get(unitId);
        return value * factor + ("f".equals(unitId) ? 32 : 0);
    }
}
