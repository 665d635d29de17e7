package ui;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;

/**
 * Takes the user's "report issue" request and hands it to whoever sends reports: onReportIssue
 * fires once per request.
 */
public class FeedbackController {
    public final Signal<Event> onReportIssue = new Signal<>();

    public void reportIssue() {
        onReportIssue.dispatch(new Event("reportIssue"));
    }
}
