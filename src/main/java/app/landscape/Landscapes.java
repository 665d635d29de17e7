package app.landscape;

import landscape.AmericanaLandscape;
import loader.LandscapeLoader;

/**
 * The landscapes packaged with the app. Cache.load() is the model's loader of the native landscape
 * infos; it runs once and later calls do nothing. It registers each scene for its landscape id
 * with the LandscapeLoader, so that loading that id builds the scene.
 */
public final class Landscapes {

    private Landscapes() {
    }

    /** Loads the packaged landscape infos once. */
    public static final class Cache {
        private static boolean loaded;

        private Cache() {
        }

        public static void load() {
            LandscapeLoader.registerLandscape("com.yowindow.americana", AmericanaLandscape::new);
            loaded = true;
        }

        public static boolean isLoaded() {
            return loaded;
        }
    }
}
