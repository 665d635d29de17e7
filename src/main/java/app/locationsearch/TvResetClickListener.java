/*
 * Click listener that keeps a TvControls and passes each clicked view to the static
 * TvControls.reset.
 */
package app.locationsearch;

import android.view.View;

import yo.tv.TvControls;

public final class TvResetClickListener implements View.OnClickListener {
    public final TvControls controls;

    public TvResetClickListener(TvControls controls) {
        this.controls = controls;
    }

    @Override
    public final void onClick(View view) {
        TvControls.reset(this.controls, view);
    }
}
