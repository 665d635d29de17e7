/*
 * Stateless helpers over integer orientation codes 1 to 4, which treat 1/2 and 3/4 as opposite
 * pairs.
 */
package app.model2;

public final class Orientation {
    public static final Orientation INSTANCE = new Orientation();

    private Orientation() {
    }

    // Swaps 1 with 2 and 3 with 4; any other value gives 0.
    public static final int opposite(int orientation) {
        if (orientation == 1) {
            return 2;
        }
        if (orientation == 2) {
            return 1;
        }
        if (orientation == 3) {
            return 4;
        }
        return orientation == 4 ? 3 : 0;
    }

    /**
     * Codes 1 and 3 give -1; 2, 4 and any unknown code give 1.
     */
    public static final int sign(int orientation) {
        if (orientation == 1 || orientation == 3) {
            return -1;
        }
        return 1;
    }
}
