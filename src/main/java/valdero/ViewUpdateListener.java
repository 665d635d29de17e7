/*
 * View click handler that forwards its stored controller and the clicked view to
 * LandscapeOrganizerController.forwardBackClick.
 */
package valdero;

import android.view.View;

public final class ViewUpdateListener implements View.OnClickListener{

	  public final LandscapeOrganizerController owner;

     public ViewUpdateListener(LandscapeOrganizerController owner) {
        this.owner = owner;
     }

     @Override
     public final void onClick(View view) {
        LandscapeOrganizerController.forwardBackClick(this.owner, view);
     }
  }
