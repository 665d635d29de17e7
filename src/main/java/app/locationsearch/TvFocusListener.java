/*
 * Focus-change listener that keeps a TvControls and passes each view and focus flag to the static
 * TvControls.focusChanged.
 */
package app.locationsearch;

import android.view.View;

import yo.tv.TvControls;

public final class TvFocusListener implements View.OnFocusChangeListener {
    public final TvControls controls;

    public TvFocusListener(TvControls controls) {
        this.controls = controls;
    }

    @Override
    public final void onFocusChange(View view, boolean focus) {
        TvControls.focusChanged(this.controls, view, focus);
    }
}
