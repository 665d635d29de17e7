package app.geo;

import app.runtime.Config;

/**
 * The radius (meters) within which a transient geo-location keeps its weather; configured from
 * the app config whenever the settings change. NaN until configured.
 */
public final class Radius {
    public static double meters = Double.NaN;

    private Radius() {
    }

    public static void configure(Config config) {
        meters = config.getNumber("transient_weather_radius_meters");
    }
}
