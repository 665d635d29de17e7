/*
 * Passes each swipe controller change to TimeIndicatorController.handleSwipeChange, which
 * recomputes whether the time label shows the date.
 */
package app.forecast;

public final class MomentUpdateListener implements rs.lib.mp.event.EventListener {
   public final TimeIndicatorController controller;

   public MomentUpdateListener(TimeIndicatorController controller) {
      this.controller = controller;
   }

   @Override
   public final void onEvent(Object e) {
      TimeIndicatorController.handleSwipeChange(this.controller, e);
   }
}
