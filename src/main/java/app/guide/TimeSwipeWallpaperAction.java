/*
 * Stateless singleton Function0, posted to the thread controller when the tutorial finishes;
 * invoking it marks the tutorial complete in options and applies them.
 */
package app.guide;

import kotlin.jvm.functions.Function0;

public final class TimeSwipeWallpaperAction implements Function0 {
    public static final TimeSwipeWallpaperAction instance = new TimeSwipeWallpaperAction();

    private TimeSwipeWallpaperAction() {
    }

    @Override
    public final Object invoke() {
        return TimeSwipeGuide.completeTutorialAction();
    }
}
