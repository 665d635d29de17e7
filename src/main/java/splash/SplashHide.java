package splash;

import android.view.View;

/**
 * Hides the splash that covers an editor step until its scene is ready; it is gone (GONE) from
 * then on.
 */
public final class SplashHide {
    private SplashHide() {
    }

    public static void hide(View splash) {
        splash.setVisibility(View.GONE);
    }
}
