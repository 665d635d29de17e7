package rs.lib.mp.event;

/**
 * An event handed to listeners by a Signal. The type names what happened; subclasses carry data.
 */
public class Event {
    public String type;
    /** Set by a listener that has handled the event, so later ones leave it. */
    public boolean consumed;

    public Event(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    @Override
    public String toString() {
        return "Event(" + this.type + ")";
    }
}
