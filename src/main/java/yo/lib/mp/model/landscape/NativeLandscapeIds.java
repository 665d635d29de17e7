package yo.lib.mp.model.landscape;

/**
 * The ids of the landscapes built into the app (the scenes app.landscape.Landscapes registers with
 * the landscape loader).
 */
public final class NativeLandscapeIds {
    public static final String[] IDS = {"com.yowindow.seaside", "com.yowindow.americana", "com.yowindow.town"};

    private NativeLandscapeIds() {
    }
}
