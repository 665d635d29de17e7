/*
 * View click handler holding a controller and an anchor view fixed at construction; each click
 * sends both, with the clicked view, to LandscapeOrganizerController.forwardVariantClick.
 */
package valdero;

import android.view.View;

public final class ViewToggleListener implements View.OnClickListener{

	public final LandscapeOrganizerController owner;

	public final View anchorView;

	public ViewToggleListener(LandscapeOrganizerController owner, View anchorView) {
		this.owner = owner;
		this.anchorView = anchorView;
	}

	@Override
	public final void onClick(View view) {
		LandscapeOrganizerController.forwardVariantClick(this.owner, this.anchorView, view);
	}
}
