package yo.lib.gl.town.car;

/**
 * Body colours of the street vehicles. CUTE are the bright toy colours of the festive cars and
 * carriages.
 */
public final class CarColor {
    public static final int[] CUTE = {0xf6a6c1, 0x9ed8f0, 0xfbe38e, 0xb5e6a3, 0xd7b8f3, 0xffc49b};

    private CarColor() {
    }
}
