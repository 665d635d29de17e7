package rs.lib.mp.event;

/**
 * The event of a model that changed; data holds what changed (may be null).
 */
public class ChangeEvent extends DataEvent {
    public static final String CHANGE = "change";

    public ChangeEvent(Object data) {
        super(CHANGE, data);
    }
}
