/*
 * Keeps an in-memory list of request monitor messages and trims entries older than one hour each
 * time a new request event arrives. Messages are recorded only in debug builds with logging not
 * disabled. subscribe attaches the listener to RequestMonitor's request signal, and nothing is
 * collected before it is called.
 */
package app.host;

import java.util.ArrayList;
import java.util.Date;

import app.net.RequestMonitor;
import app.model2.BuildFlags;

public class ExpiringEventLog {

    private rs.lib.mp.event.EventListener listener;
    private ArrayList<Entry> entries;

    private static class Entry {
        public String source;
        public Date timestamp;
        public String message;

        public Entry(Date timestamp, String message) {
            this.timestamp = timestamp;
            this.message = message;
        }
    }

    public ExpiringEventLog() {
        listener = new rs.lib.mp.event.EventListener<rs.lib.mp.event.Event>() {
            @Override
            public void onEvent(rs.lib.mp.event.Event event) {
                RequestMonitor.RequestEvent messageEvent = (RequestMonitor.RequestEvent) event;
                boolean isDebug = BuildFlags.debug;
                String message = messageEvent.getMessage();
                // Messages carrying the &background& marker are ignored entirely, and the expiry
                // pass below is skipped for them too.
                if (message != null && message.contains("&background&")) {
                    return;
                }
                YoSettings settings = HostApp.getInstance().getSettingsStore();
                Date date = new Date();
                if (isDebug && !settings.isLogDisabled()) {
                    Entry entry = new Entry(date, message);
                    entry.source = messageEvent.getSource();
                    entries.add(entry);
                }
                // Drop entries older than one hour
                int size = entries.size();
                for (int i = 0; i < size; i++) {
                    // An entry expires when its timestamp plus 3600000 ms (one hour) is earlier
                    // than now. For example, an entry logged 61 minutes ago counts as expired.
                    boolean expired = entries.get(i).timestamp.getTime() + 3600000L < date.getTime();
                    if (expired) {
                        entries.remove(0);
                        i--;
                        size--;
                    }
                }
            }
        };
        entries = new ArrayList<Entry>();
    }

    public void subscribe() {
        RequestMonitor.getOnRequest().add(listener);
    }
}
