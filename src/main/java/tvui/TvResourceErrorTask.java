package tvui;

import app.model2.Runnable2;
import yo.tv.TvFragment;

/**
 * Shows the TV fragment's resource-error dialog once the app's load has finished.
 */
public final class TvResourceErrorTask implements Runnable2 {
    private final TvFragment fragment;

    public TvResourceErrorTask(TvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TvFragment.invokeShowResourceError(this.fragment);
    }
}
