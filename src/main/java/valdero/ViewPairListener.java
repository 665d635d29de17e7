/*
 * View click handler that captures a controller and two views, then passes all three plus the
 * clicked view to LandscapeOrganizerController.forwardRadioClick.
 */
package valdero;

import android.view.View;

public final class ViewPairListener implements View.OnClickListener {

    public final LandscapeOrganizerController owner;

   /**
    * Both views are fixed at construction and always sent in this order, first then second.
    */
   public final View firstView;

   public final View secondView;

   public ViewPairListener(LandscapeOrganizerController owner, View firstView, View secondView) {
      this.owner = owner;
      this.firstView = firstView;
      this.secondView = secondView;
   }

   @Override
   public final void onClick(View view) {
      LandscapeOrganizerController.forwardRadioClick(this.owner, this.firstView, this.secondView, view);
   }
}
