/*
 * Forwards timeline moment changes to its LiveButtonController through the static relay, which
 * re-evaluates whether the LIVE button is shown; the raw event is cast to Event.
 */
package app.forecast;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

public final class StateChangeListener implements EventListener {
   public final LiveButtonController controller;

   public StateChangeListener(LiveButtonController controller) {
      this.controller = controller;
   }

   @Override
   public final void onEvent(Object event) {
      LiveButtonController.relayStateEvent(this.controller, (Event)event);
   }
}
