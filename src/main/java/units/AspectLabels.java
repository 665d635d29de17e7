package units;

import java.util.HashMap;
import java.util.Map;

import i18n.Localizer;

/**
 * The label of a unit id as the unit lists show it (translated); an unknown id is its own label.
 */
public final class AspectLabels {
    private static final Map<String, String> labels = new HashMap<>();

    static {
        String[] pairs = {"c", "°C", "f", "°F", "mps", "m/s", "kph", "km/h", "mph", "mph", "knot", "knots",
                "hpa", "hPa", "mb", "mbar", "mm", "mmHg", "in", "inHg", "km", "km", "mile", "miles"};
        for (int i = 0; i < pairs.length; i += 2) {
            labels.put(pairs[i], pairs[i + 1]);
        }
    }

    private AspectLabels() {
    }

    public static String getLabel(String unitId) {
        String label = labels.get(unitId);
        return Localizer.translate(label == null ? unitId : label);
    }
}
