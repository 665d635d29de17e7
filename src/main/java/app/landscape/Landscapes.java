package app.landscape;

import app.town.TownLandscape;
import landscape.AmericanaLandscape;
import loader.LandscapeLoader;
import seaside.SeasideLandscape;

/**
 * The landscapes packaged with the app. Cache.load() is the model's loader of the native landscape
 * infos; it registers the scene of each packaged scene id with the LandscapeLoader (seaside:
 * com.yowindow.seaside, Americana: com.yowindow.americana, town: com.yowindow.town).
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
            LandscapeLoader.registerLandscape("com.yowindow.seaside", SeasideLandscape.Scene::new);
            LandscapeLoader.registerLandscape("com.yowindow.americana", AmericanaLandscape::new);
            LandscapeLoader.registerLandscape("com.yowindow.town", TownLandscape::new);
            loaded = true;
        }

        public static boolean isLoaded() {
            return loaded;
        }
    }
}
