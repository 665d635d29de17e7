/*
 * View click handler that forwards its stored controller and the clicked view to
 * LandscapeOrganizerController.forwardNextClick.
 */
package valdero;

import android.view.View;

public final class ViewSaveListener implements View.OnClickListener{
	public final LandscapeOrganizerController owner;
	public ViewSaveListener(LandscapeOrganizerController ownerLoc) {
		this.owner = ownerLoc;
	}
	@Override
	public final void onClick(View view) {
		LandscapeOrganizerController.forwardNextClick(this.owner, view);
     }
  }
