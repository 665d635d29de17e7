/*
 * View click handler that forwards its stored controller and the clicked view to
 * LandscapeOrganizerController.forwardContinueClick.
 */
package valdero;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener{

	  public final LandscapeOrganizerController owner;

     public ViewClickListener(LandscapeOrganizerController owner) {
        this.owner = owner;
     }

     @Override
     public final void onClick(View view) {
        LandscapeOrganizerController.forwardContinueClick(this.owner, view);
     }
  }
