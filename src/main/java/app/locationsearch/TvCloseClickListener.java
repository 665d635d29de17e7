/*
 * Click listener that keeps a TvControls and passes each clicked view to the static
 * TvControls.close.
 */
package app.locationsearch;

import android.view.View;

import yo.tv.TvControls;

public final class TvCloseClickListener implements View.OnClickListener {
    public final TvControls controls;

    public TvCloseClickListener(TvControls controls) {
        this.controls = controls;
    }

    @Override
    public final void onClick(View view) {
        TvControls.close(this.controls, view);
    }
}
