package app.widget;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;

/**
 * Owns the home-screen widgets. start() is called once the first load has finished; refresh()
 * asks the widgets to redraw and is ignored before start(). onChange fires after each refresh.
 * No widget controller is in the build yet (widgets issue), so a refresh redraws nothing.
 */
public class WidgetManager {
    public final Signal<Event> onChange = new Signal<>();
    private boolean started;

    public void start() {
        started = true;
        refresh();
    }

    public boolean isStarted() {
        return started;
    }

    public void refresh() {
        if (!started) {
            return;
        }
        onChange.dispatch(null);
    }
}
