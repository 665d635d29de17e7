package prefs;

/**
 * The dpi index of the screen: the position of its density class in DpiTable's ids (ldpi 0,
 * mdpi 1, hdpi 2, xhdpi 3, xxhdpi 4, xxxhdpi 5). A density between two classes takes the higher.
 */
public final class DpiPrefs {
    public static final DpiIndex dpiIndex = new DpiIndex();

    private DpiPrefs() {
    }

    /** The screen's dpi index, read from the current density. */
    public static final class DpiIndex {
        private static final int[] BOUNDS = {120, 160, 240, 320, 480};

        public int getId() {
            int dpi = ScreenPrefs.getDpi();
            for (int i = 0; i < BOUNDS.length; i++) {
                if (dpi <= BOUNDS[i]) {
                    return i;
                }
            }
            return BOUNDS.length;
        }
    }
}
