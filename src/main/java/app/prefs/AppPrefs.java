package app.prefs;

import android.animation.ValueAnimator;
import android.os.Build;

/**
 * App-wide preferences the UI reads. smoothAnimations tells whether the UI animates its changes:
 * on unless the system's animations are switched off (animator duration scale 0; read on API 26
 * and up, always on below). Each get()
 * reads the current value.
 */
public final class AppPrefs {
    public static final BooleanPref smoothAnimations = () ->
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O || ValueAnimator.areAnimatorsEnabled();

    private AppPrefs() {
    }

    /** A boolean preference. */
    public interface BooleanPref {
        boolean get();
    }
}
