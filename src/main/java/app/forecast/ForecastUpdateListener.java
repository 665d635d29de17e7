/*
 * Passes each event to LandscapeSelectPanel.relayModelChanged for the panel it was created with,
 * and keeps no state of its own.
 */
package app.forecast;

public final class ForecastUpdateListener implements rs.lib.mp.event.EventListener {
   public final LandscapeSelectPanel panel;

   public ForecastUpdateListener(LandscapeSelectPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onEvent(Object event) {
      LandscapeSelectPanel.relayModelChanged(this.panel, (rs.lib.mp.event.Event) event);
   }
}
