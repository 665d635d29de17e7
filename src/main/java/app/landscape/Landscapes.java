package app.landscape;

/**
 * The landscapes packaged with the app. Cache.load() is the model's loader of the native landscape
 * infos; it runs once and later calls do nothing.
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
            loaded = true;
        }

        public static boolean isLoaded() {
            return loaded;
        }
    }
}
