/*
 * Passes each slider value-change event to DebugVisibilityControl.applyDistanceFor, which writes
 * the slider value into the debug weather's visibility.
 */
package app.forecast;

public final class DebugVisibilityListener implements rs.lib.mp.event.EventListener {
   public final DebugVisibilityControl control;

   public DebugVisibilityListener(DebugVisibilityControl control) {
      this.control = control;
   }

   @Override
   public final void onEvent(Object e) {
      DebugVisibilityControl.applyDistanceFor(this.control, (rs.lib.mp.event.Event) e);
   }
}
