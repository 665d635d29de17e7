package landscape;

import rs.lib.mp.time.Moment;

/**
 * The daylight of a landscape, from the sun's elevation at the moment and place: full light with
 * the sun 6 degrees up or more, night light with it 12 degrees down or more, a blend between;
 * night is the sun more than 6 degrees down (after civil dusk), dark more than 3 degrees down.
 * The place is the earth position given, else the equator at the longitude of the moment's time
 * zone.
 */
public class LightModel {
    public static final int DAY_COLOR = 0xffffff;
    public static final int NIGHT_COLOR = 0x2a3350;

    private final Moment moment;
    private double latitude;
    private double longitude = Double.NaN;
    private double sunElevation;

    public LightModel(Moment moment) {
        this.moment = moment;
        update();
    }

    public void setEarthPosition(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        update();
    }

    public void update() {
        double lon = Double.isNaN(longitude) ? moment.getTimeZone() * 15.0 : longitude;
        sunElevation = sunElevation(moment.getTime(), latitude, lon);
    }

    /** Degrees above the horizon (negative below). */
    public double getSunElevation() {
        return sunElevation;
    }

    public boolean isNight() {
        return sunElevation < -6.0;
    }

    /** Dark enough for lights to show: the sun more than 3 degrees down (under half daylight). */
    public boolean isDark() {
        return sunElevation < -3.0;
    }

    /** How much daylight there is, 0 (night) to 1 (day). */
    public float getDaylight() {
        return (float) Math.max(0.0, Math.min(1.0, (sunElevation + 12.0) / 18.0));
    }

    public int getColor() {
        float k = getDaylight();
        int r = blend(NIGHT_COLOR >> 16, DAY_COLOR >> 16, k);
        int g = blend((NIGHT_COLOR >> 8) & 0xff, (DAY_COLOR >> 8) & 0xff, k);
        int b = blend(NIGHT_COLOR & 0xff, DAY_COLOR & 0xff, k);
        return (r << 16) | (g << 8) | b;
    }

    private static int blend(int from, int to, float k) {
        return Math.round(from + (to - from) * k);
    }

    /** The sun's elevation in degrees for a GMT time in ms and a place in degrees. */
    static double sunElevation(long gmt, double latitude, double longitude) {
        double d = gmt / 86400000.0 - 10957.5;
        double g = Math.toRadians(357.529 + 0.98560028 * d);
        double q = 280.459 + 0.98564736 * d;
        double l = Math.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
        double e = Math.toRadians(23.439 - 0.00000036 * d);
        double declination = Math.asin(Math.sin(e) * Math.sin(l));
        double rightAscension = Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l));
        double gmst = 18.697374558 + 24.06570982441908 * d;
        double hourAngle = Math.toRadians(gmst * 15.0 + longitude) - rightAscension;
        double lat = Math.toRadians(latitude);
        return Math.toDegrees(Math.asin(Math.sin(lat) * Math.sin(declination)
                + Math.cos(lat) * Math.cos(declination) * Math.cos(hourAngle)));
    }
}
