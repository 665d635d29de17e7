package app.guide;

import app.func.SettingsDialog;

/**
 * Runs when the tutorial atlas task finishes and attaches the tutorial finish listener.
 */
public final class TimeSwipeAtlasInvoker implements SettingsDialog {
    public final TimeSwipeGuide guide;

    public TimeSwipeAtlasInvoker(TimeSwipeGuide guide) {
        this.guide = guide;
    }

    @Override
    public final Object invoke() {
        return TimeSwipeGuide.attachFinishListener(this.guide);
    }
}
