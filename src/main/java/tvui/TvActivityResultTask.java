package tvui;

import android.content.Intent;

import yo.tv.TvFragment;

/**
 * Hands an activity result (request code and data) to the TV fragment once its content is ready.
 */
public final class TvActivityResultTask implements Runnable {
    private final TvFragment fragment;
    private final int requestCode;
    private final Intent data;

    public TvActivityResultTask(TvFragment fragment, int requestCode, Intent data) {
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.data = data;
    }

    @Override
    public void run() {
        TvFragment.invokeLandscapeResult(this.fragment, this.requestCode, this.data);
    }
}
