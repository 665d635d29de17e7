package yo.lib.gl.town.car;

/**
 * Honk sound names of the street vehicles (played under "yolib/"). CUTE are the toy horns of the
 * festive cars and carriages.
 */
public final class CarSound {
    public static final String[] CUTE = {"cute_horn-01", "cute_horn-02", "cute_horn-03"};

    private CarSound() {
    }
}
