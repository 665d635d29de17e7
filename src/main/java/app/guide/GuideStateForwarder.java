/*
 * Event listener that casts each incoming object to Event and routes it to
 * TutorialInspectorTouchController.dispatchStageResize for the stored controller.
 */
package app.guide;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

public final class GuideStateForwarder implements EventListener {
   public final TutorialInspectorTouchController guide;

   public GuideStateForwarder(TutorialInspectorTouchController guide) {
      this.guide = guide;
   }

   @Override
   public final void onEvent(Object event) {
      TutorialInspectorTouchController.dispatchStageResize(this.guide, (Event)event);
   }
}
