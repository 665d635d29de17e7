/*
 * Passes each options change to DebugVisibilityControl.dispatchRefresh, which queues a task that
 * re-reads the debug option and shows or hides the slider.
 */
package app.forecast;

public final class ThreadedVisibilityListener implements rs.lib.mp.event.EventListener {
   public final DebugVisibilityControl control;

   public ThreadedVisibilityListener(DebugVisibilityControl control) {
      this.control = control;
   }

   @Override
   public final void onEvent(Object e) {
      DebugVisibilityControl.dispatchRefresh(this.control, (rs.lib.mp.event.Event) e);
   }
}
