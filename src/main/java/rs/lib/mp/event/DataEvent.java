package rs.lib.mp.event;

/**
 * An event with one data value attached.
 */
public class DataEvent extends Event {
    public Object data;

    public DataEvent(String type, Object data) {
        super(type);
        this.data = data;
    }

    public Object getData() {
        return this.data;
    }
}
