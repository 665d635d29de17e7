/*
 * Event listener bound to one controller. Each event it receives is cast to Event and forwarded
 * with its owner to dispatchResize.
 */
package app.guide;

import rs.lib.mp.event.Event;

public final class EventRelayThird implements rs.lib.mp.event.EventListener {
  public final TutorialInspectorTouchController owner;

  public EventRelayThird(TutorialInspectorTouchController owner) {
    this.owner = owner;
  }

  @Override
  public final void onEvent(Object it) {
    TutorialInspectorTouchController.dispatchResize(owner, (Event) it);
  }
}
