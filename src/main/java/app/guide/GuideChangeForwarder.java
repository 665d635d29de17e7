/*
 * Event listener that casts each incoming object to Event and forwards it to
 * InitialLocationSearchGuide.onHomeChange for the stored guide.
 */
package app.guide;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

public final class GuideChangeForwarder implements EventListener {
   public final InitialLocationSearchGuide guide;

   public GuideChangeForwarder(InitialLocationSearchGuide guide) {
      this.guide = guide;
   }

   @Override
   public final void onEvent(Object event) {
      InitialLocationSearchGuide.onHomeChange(this.guide, (Event)event);
   }
}
