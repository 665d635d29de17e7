package rs.lib.mp.gl.actor;

import rs.lib.mp.event.Event;

/**
 * An event about an actor (e.g. one joining or leaving a road); actor is the actor.
 */
public class ActorEvent extends Event {
    public GlActor actor;

    public ActorEvent(String type, GlActor actor) {
        super(type);
        this.actor = actor;
    }
}
