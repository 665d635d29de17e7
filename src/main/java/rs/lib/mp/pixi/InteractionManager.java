package rs.lib.mp.pixi;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;

/**
 * Stand-in for the stage's interaction manager (see DisplayObject): onInteraction tells of every
 * touch the stage gets.
 */
public class InteractionManager {
    private final Signal<Event> onInteraction = new Signal<>();

    public Signal<Event> getOnInteraction() {
        return onInteraction;
    }
}
