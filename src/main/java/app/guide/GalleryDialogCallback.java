/*
 * Callback handed to the discovery ConfirmDialog. invoke posts a DialogResultInvoker to the app
 * thread controller, which later runs handleResult; that step finishes the controller if it was
 * cancelled or its activity is disposed, and otherwise opens the landscape list.
 */
package app.guide;

import kotlin.jvm.functions.Function0;
import app.runtime.AppRuntime;
import kotlin.Unit;

class GalleryDialogCallback implements Function0<Unit> {
    final LandscapeDiscoveryController controller;

    GalleryDialogCallback(LandscapeDiscoveryController landscapeDiscoveryController) {
        this.controller = landscapeDiscoveryController;
    }

    Unit handleResult() {
        if (controller.cancelled) {
            controller.finish();
        } else if (controller.getActivity().isDisposed()) {
            controller.finish();
        } else {
            controller.openLandscape();
        }
        return null;
    }

    @Override
    public Unit invoke() {
        AppRuntime.getInstance().getThreadController().post(new DialogResultInvoker(this));
        return null;
    }
}
