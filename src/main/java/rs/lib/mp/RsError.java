package rs.lib.mp;

/**
 * An error a task ends with: an id (also read as code()), a text for the user and optional
 * details for the log.
 */
public class RsError extends Exception {
    private final String id;
    private final String text;
    private final String details;

    public RsError(String id, String text) {
        this(id, text, null, null);
    }

    public RsError(String id, String text, String details) {
        this(id, text, details, null);
    }

    public RsError(String id, String text, String details, Throwable cause) {
        super(text, cause);
        this.id = id;
        this.text = text;
        this.details = details;
    }

    public String id() {
        return this.id;
    }

    public String code() {
        return this.id;
    }

    public String getId() {
        return this.id;
    }

    public String getText() {
        return this.text;
    }

    public String getDetails() {
        return this.details;
    }

    /** The user text, a key the UI translates. */
    public String getReason() {
        return this.text;
    }

    /** Where the error was made: the stack recorded at construction. */
    public StackTraceElement[] getConstructionStack() {
        return getStackTrace();
    }

    @Override
    public String toString() {
        return "RsError(" + this.id + ", " + this.text + (this.details != null ? ", " + this.details : "") + ")";
    }
}
