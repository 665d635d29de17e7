/*
 * View click listener that forwards the clicked view, together with its bound fragment, to a
 * static LandscapeOrganizerFragment method.
 */
package app.landscape.listeners;

import android.view.View;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentClickHandler implements View.OnClickListener {
    public final LandscapeOrganizerFragment fragment;

    public FragmentClickHandler(LandscapeOrganizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The fragment comes from construction, while the view comes from the click itself.
        LandscapeOrganizerFragment.onAddButtonClick(this.fragment, view);
    }
}
