package eventbox;

import yo.host.ui.AppActivity;

/**
 * Stand-in for the home screen's event box (the box that shows the app's current events on the
 * window): no event feed is reached under the host, so the box shows nothing; dispose() ends it.
 */
public class EventBox {
    public EventBox(AppActivity window) {
    }

    public void dispose() {
    }
}
