/*
 * Event listener that casts each incoming object to Event and routes it to
 * TutorialInspectorTouchController.dispatchExpandableChange for the stored controller.
 */
package app.guide;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

public final class HomeEventForwarder implements EventListener {
   public final TutorialInspectorTouchController guide;

   public HomeEventForwarder(TutorialInspectorTouchController guide) {
      this.guide = guide;
   }

   @Override
   public final void onEvent(Object event) {
      TutorialInspectorTouchController.dispatchExpandableChange(this.guide, (Event)event);
   }
}
