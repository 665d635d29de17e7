/*
 * Holds a controller and a set of layout params and, when run, hands both to
 * LandscapeOrganizerController.forwardLayoutParams, so the layout change can be queued as a
 * Runnable.
 */
package valdero;

import android.view.ViewGroup;

public final class LayoutParamsRunnable implements Runnable {
    public final LandscapeOrganizerController overlay;
    public final ViewGroup.LayoutParams layoutParams;

    public LayoutParamsRunnable(LandscapeOrganizerController overlay, ViewGroup.LayoutParams layoutParams) {
        this.overlay = overlay;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void run() {
        LandscapeOrganizerController.forwardLayoutParams(this.overlay, this.layoutParams);
    }
}
