/*
 * Focus-change listener that keeps a TvControls and passes each focus change, with its view and
 * flag, to the static TvControls.blurred.
 */
package app.locationsearch;

import android.view.View;

import yo.tv.TvControls;

public final class TvBlurListener implements View.OnFocusChangeListener {
    public final TvControls controls;

    public TvBlurListener(TvControls controls) {
        this.controls = controls;
    }

    @Override
    public final void onFocusChange(View view, boolean focus) {
        TvControls.blurred(this.controls, view, focus);
    }
}
