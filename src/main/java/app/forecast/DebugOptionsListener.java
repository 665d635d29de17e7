package app.forecast;

import rs.lib.mp.event.EventListener;
import result.PinResult;

/**
 * On any options change, a refresh of tomorrow visibility and minimum hours is posted to the
 * host's thread controller.
 */
class DebugOptionsListener implements EventListener {
    final TimeBarController controller;

    DebugOptionsListener(final TimeBarController controller) {
        this.controller = controller;
    }

    public static PinResult updateDebugOptionsStatic(final DebugOptionsListener debugOptionsListener) {
        return debugOptionsListener.updateDebugOptions();
    }

    private PinResult updateDebugOptions() {
        this.controller.updateDebugOptions();
        return null;
    }

    public void onEvent(final Object o) {
        this.controller.host.getThreadController().post(new DebugOptionsTask(this));
    }
}
