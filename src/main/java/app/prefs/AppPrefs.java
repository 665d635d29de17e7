package app.prefs;

import android.animation.ValueAnimator;

/**
 * App-wide preferences the UI reads. smoothAnimations tells whether the UI animates its changes:
 * on unless the system's animations are switched off (animator duration scale 0). Each get()
 * reads the current value.
 */
public final class AppPrefs {
    public static final BooleanPref smoothAnimations = ValueAnimator::areAnimatorsEnabled;

    private AppPrefs() {
    }

    /** A boolean preference. */
    public interface BooleanPref {
        boolean get();
    }
}
