package app.net;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;

/**
 * Announces every outgoing server request (its source and a message) on one process-wide signal.
 */
public final class RequestMonitor {
    private static final Signal<Event> onRequest = new Signal<>();

    private RequestMonitor() {
    }

    public static Signal<Event> getOnRequest() {
        return onRequest;
    }

    public static void report(String source, String message) {
        onRequest.dispatch(new RequestEvent(source, message));
    }

    /** One request: who made it and what it was. */
    public static class RequestEvent extends Event {
        private final String source;
        private final String message;

        public RequestEvent(String source, String message) {
            super("request");
            this.source = source;
            this.message = message;
        }

        public String getSource() {
            return source;
        }

        public String getMessage() {
            return message;
        }
    }
}
