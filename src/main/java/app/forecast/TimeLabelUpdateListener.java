/*
 * Passes each moment model change, cast to ChangeEvent, to TimeIndicatorController.onMomentEvent,
 * which recomputes whether the time label shows the date.
 */
package app.forecast;

public final class TimeLabelUpdateListener implements rs.lib.mp.event.EventListener {
   public final TimeIndicatorController controller;

   public TimeLabelUpdateListener(TimeIndicatorController controller) {
      this.controller = controller;
   }

   @Override
   public final void onEvent(Object e) {
      TimeIndicatorController.onMomentEvent(this.controller, (rs.lib.mp.event.ChangeEvent) e);
   }
}
