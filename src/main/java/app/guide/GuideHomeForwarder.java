/*
 * Event listener that casts each incoming object to Event and routes it to
 * TutorialInspectorTouchController.dispatchTouchDone for the stored controller.
 */
package app.guide;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

public final class GuideHomeForwarder implements EventListener {
   public final TutorialInspectorTouchController guide;

   public GuideHomeForwarder(TutorialInspectorTouchController guide) {
      this.guide = guide;
   }

   @Override
   public final void onEvent(Object event) {
      TutorialInspectorTouchController.dispatchTouchDone(this.guide, (Event)event);
   }
}
