/*
 * Reacts to any debug-options event by posting a DebugOptionsTask to the host's thread controller.
 * The controller's updateDebugOptions therefore runs later from that controller's queue, not
 * inside the event dispatch.
 */
package app.forecast;

import rs.lib.mp.event.EventListener;
import kotlin.Unit;

class DebugOptionsListener implements EventListener {
    final TimeBarController controller;

    DebugOptionsListener(final TimeBarController controller) {
        this.controller = controller;
    }

    public static Unit updateDebugOptionsStatic(final DebugOptionsListener debugOptionsListener) {
        return debugOptionsListener.updateDebugOptions();
    }

    private Unit updateDebugOptions() {
        this.controller.updateDebugOptions();
        return null;
    }

    public void onEvent(final Object o) {
        this.controller.host.getThreadController().post(new DebugOptionsTask(this));
    }
}
