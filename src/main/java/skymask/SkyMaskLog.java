package skymask;

import logging.Log2;

/**
 * The sky detection's log: what the user and the server did, under the tag "skyMask".
 */
public final class SkyMaskLog {
    private SkyMaskLog() {
    }

    public static void log(String message) {
        Log2.log("skyMask", message);
    }
}
