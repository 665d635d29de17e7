package app.guide;

import callback.SettingsDialog;
import core.Logger;
import result.PinResult;

/**
 * Confirm callback for the discovery dialog. invoke() only posts the work, and handleResult runs
 * later.
 */
class GalleryDialogCallback implements SettingsDialog<PinResult> {
    final LandscapeDiscoveryController controller;

    GalleryDialogCallback(LandscapeDiscoveryController landscapeDiscoveryController) {
        this.controller = landscapeDiscoveryController;
    }

    /**
     * Finishes if the guide was cancelled or the activity disposed. Otherwise it opens the
     * landscape list.
     */
    PinResult handleResult() {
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
    public PinResult invoke() {
        Logger.getInstance().getThreadController().post(new DialogResultInvoker(this));
        return null;
    }
}
