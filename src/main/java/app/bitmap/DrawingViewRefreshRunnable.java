/*
 * Runnable that calls the static DrawingView.refresh on the stored view, so a refresh can be
 * queued or posted.
 */
package app.bitmap;

import yo.valdero.core.DrawingView;

public final class DrawingViewRefreshRunnable implements Runnable {

    public final DrawingView view;

    public DrawingViewRefreshRunnable(DrawingView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        DrawingView.refresh(view);
    }
}
