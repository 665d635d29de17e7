/*
 * Handles the finish of the landscape discovery ConfirmDialog. It stores in the controller's
 * discoveryEnabled whether the result was 1, and only then enqueues a DiscoveryEventInvoker whose
 * closeIfNotAttached finishes the controller unless it was cancelled meanwhile.
 */
package app.guide;

import app.runtime.AppRuntime;
import id.ConfirmDialog;
import kotlin.Unit;
import rs.lib.mp.event.EventListener;

class DiscoveryEventListener implements EventListener<ConfirmDialog.ResultEvent> {
    final LandscapeDiscoveryController controller;

    DiscoveryEventListener(LandscapeDiscoveryController landscapeDiscoveryController) {
        this.controller = landscapeDiscoveryController;
    }

    Unit closeIfNotAttached() {
        if (controller.cancelled) {
            return null;
        }
        controller.finish();
        return null;
    }

    @Override
    public void onEvent(ConfirmDialog.ResultEvent event) {
        // Unsubscribes from this dialog first, so each dialog's finish is handled once.
        event.getDialog().onFinish.remove(this);
        controller.discoveryEnabled = event.getResult() == 1;

        if (!controller.discoveryEnabled) return;

        AppRuntime.getInstance().getThreadController().enqueue(new DiscoveryEventInvoker(this));
    }
}
