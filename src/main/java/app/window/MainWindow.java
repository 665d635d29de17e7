package app.window;

import rs.lib.mp.pixi.Stage;
import yo.lib.mp.model.location.LocationManager;

/**
 * The window a GL screen is shown in, as the screen's widgets see it: its core (the GL stage
 * with its UI manager, and the window settings), the way it is viewed and the app's locations.
 * View mode 2 and settings modes other than 0 are windows that offer no location search.
 */
public interface MainWindow {
    Core core();

    int viewMode();

    LocationManager locations();

    /** The GL side of the window. */
    interface Core {
        /** The stage the window's UI is on (getUiManager()). */
        Stage ui();

        Settings settings();
    }

    /** The window's settings. */
    interface Settings {
        int mode();
    }
}
