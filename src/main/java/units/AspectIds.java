package units;

/**
 * The weather aspects whose unit the user picks, with their row labels in the same order.
 * "pressureLevel" is not a unit: it says whether pressure is shown at sea level or at the
 * location's height.
 */
public final class AspectIds {
    public static final String[] ids = {"temperature", "wind_speed", "pressure", "distance", "pressureLevel"};
    public static final String[] labels = {"Temperature", "Wind speed", "Pressure", "Visibility", "Display pressure for"};

    private AspectIds() {
    }
}
