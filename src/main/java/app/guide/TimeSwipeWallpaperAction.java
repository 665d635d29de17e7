package app.guide;

import app.func.SettingsDialog;

/**
 * Stateless shared action posted to the thread controller. It marks the tutorial complete and
 * applies the options.
 */
public final class TimeSwipeWallpaperAction implements SettingsDialog {
    public static final TimeSwipeWallpaperAction instance = new TimeSwipeWallpaperAction();

    private TimeSwipeWallpaperAction() {
    }

    @Override
    public final Object invoke() {
        return TimeSwipeGuide.completeTutorialAction();
    }
}
