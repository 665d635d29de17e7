/*
 * Event listener bound to one controller. Each event it receives is cast to Event and forwarded
 * with its owner to dispatchAfterLayout.
 */
package app.guide;

import rs.lib.mp.event.Event;

public final class EventRelaySecond implements rs.lib.mp.event.EventListener {
  public final TutorialInspectorTouchController owner;

  public EventRelaySecond(TutorialInspectorTouchController owner) {
    this.owner = owner;
  }

  @Override
  public final void onEvent(Object it) {
    TutorialInspectorTouchController.dispatchAfterLayout(owner, (Event) it);
  }
}
