/*
 * Event listener that casts each incoming object to Event and routes it to
 * TutorialInspectorTouchController.dispatchFolderAction for the stored controller.
 */
package app.guide;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

public final class GuideEventForwarder implements EventListener {
   public final TutorialInspectorTouchController guide;

   public GuideEventForwarder(TutorialInspectorTouchController guide) {
      this.guide = guide;
   }

   @Override
   public final void onEvent(Object event) {
      TutorialInspectorTouchController.dispatchFolderAction(this.guide, (Event)event);
   }
}
