/*
 * Forwards each visible-change event from an info item to InfoFlowPanel.handleVisibilityChange, so
 * the flow is invalidated and its own visibility rechecked.
 */
package app.forecast;

public final class ChildVisibilityListener implements rs.lib.mp.event.EventListener {
   public final InfoFlowPanel panel;

   public ChildVisibilityListener(InfoFlowPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onEvent(Object event) {
      InfoFlowPanel.handleVisibilityChange(this.panel, (rs.lib.mp.event.Event) event);
   }
}
