package rs.lib.mp.event;

/**
 * An event handed to listeners by a Signal. The type names what happened; subclasses carry data.
 */
public class Event {
    public String type;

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
