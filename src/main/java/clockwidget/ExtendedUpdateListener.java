/*
 * Subscribed by ClockSmallExtendedController.start to the clock view's updateEvent, it relays each
 * update so the extended controller fires its own updateEvent.
 */
package clockwidget;

import rs.lib.mp.event.EventListener;

public final class ExtendedUpdateListener implements EventListener {
    public final ClockSmallExtendedController controller;

    public ExtendedUpdateListener(ClockSmallExtendedController controller) {
        this.controller = controller;
    }

    @Override
    public final void onEvent(Object obj) {
        ClockSmallExtendedController.dispatchViewUpdate(this.controller, obj);
    }
}
