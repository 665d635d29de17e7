/*
 * Forwards each resize event from an info item to InfoFlowPanel.handleResize, which invalidates
 * the flow and rechecks its visibility.
 */
package app.forecast;

public final class ChildResizeListener implements rs.lib.mp.event.EventListener {
   public final InfoFlowPanel panel;

   public ChildResizeListener(InfoFlowPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onEvent(Object e) {
      InfoFlowPanel.handleResize(this.panel, (rs.lib.mp.event.Event) e);
   }
}
