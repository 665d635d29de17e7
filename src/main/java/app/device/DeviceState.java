package app.device;

import android.content.Context;
import android.os.PowerManager;

/**
 * Device state queries the host needs at start.
 */
public final class DeviceState {
    /** Set where Firebase services are known not to run; their failures are then not logged. */
    public static boolean firebaseUnavailable;

    private DeviceState() {
    }

    /** True while the screen is interactive (on). */
    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    public static boolean isFirebaseUnavailable() {
        return firebaseUnavailable;
    }
}
