/*
 * Stateless click listener, shared through INSTANCE behind a private constructor, that passes each
 * clicked view to TvControls.viewLocation.
 */
package app.locationsearch;

import android.view.View;

import yo.tv.TvControls;

public final class TvViewClickListener implements View.OnClickListener {
    public final static TvViewClickListener INSTANCE = new TvViewClickListener();

    private TvViewClickListener() {}

    @Override
    public final void onClick(View view) {
        TvControls.viewLocation(view);
    }
}
