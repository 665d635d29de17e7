package rs.lib.mp.gl.ui;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;

/**
 * Stand-in for the root of a stage's GL popups (see UiManager): onOpen tells that a popup opened
 * over the stage, onClose that it closed. No popup opens under the host.
 */
public class UiRoot {
    private final Signal<Event> onOpen = new Signal<>();
    private final Signal<Event> onClose = new Signal<>();

    public Signal<Event> getOnOpen() {
        return onOpen;
    }

    public Signal<Event> getOnClose() {
        return onClose;
    }
}
