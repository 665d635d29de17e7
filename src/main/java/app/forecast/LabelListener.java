/*
 * Reacts to a language event by submitting a LabelUpdateTask to the host's thread controller; that
 * task calls back through the static relay so the controller rewrites the LIVE label on that
 * thread.
 */
package app.forecast;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import kotlin.Unit;

class LabelListener implements EventListener<Event> {
   final LiveButtonController controller;

   LabelListener(LiveButtonController controller) {
      this.controller = controller;
   }

   public static Unit runLabelUpdate(LabelListener listener) {
      return listener.runUpdate();
   }

   private Unit runUpdate() {
      this.controller.updateLabel();
      return null;
   }

   @Override
   public void onEvent(Event event) {
      this.controller.host.getThreadController().submit(new LabelUpdateTask(this));
   }
}
