package lock;

import android.app.KeyguardManager;
import android.content.Context;

import app.runtime.AppRuntime;

/**
 * Whether the device is locked: the keyguard shows (the app is seen over the lock screen, as a
 * ringing alarm is).
 */
public final class LockState {
    private LockState() {
    }

    public static boolean isLocked() {
        KeyguardManager keyguard = (KeyguardManager) AppRuntime.getInstance().getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }
}
