/*
 * Runnable that calls the static DrawingView.update on the stored view, so an update can be queued
 * or posted.
 */
package app.bitmap;

import yo.valdero.core.DrawingView;

public final class DrawingViewUpdateRunnable implements Runnable {

    public final DrawingView view;

    public DrawingViewUpdateRunnable(DrawingView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        DrawingView.update(view);
    }
}
