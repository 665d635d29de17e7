/*
 * Click listener that keeps a TvControls and passes each clicked view to the static
 * TvControls.open.
 */
package app.locationsearch;

import android.view.View;

import yo.tv.TvControls;

public final class TvOpenClickListener implements View.OnClickListener {
    public final TvControls controls;

    public TvOpenClickListener(TvControls controls) {
        this.controls = controls;
    }

    @Override
    public final void onClick(View view) {
        TvControls.open(this.controls, view);
    }
}
