package app.guide;

import callback.SettingsDialog;

/**
 * When invoked, runs the callback's handleResult and returns its result.
 */
public final class DialogResultInvoker implements SettingsDialog {
    public final GalleryDialogCallback callback;

    public DialogResultInvoker(GalleryDialogCallback callbackRef) {
        callback = callbackRef;
    }

    @Override
    public final Object invoke() {
        return callback.handleResult();
    }
}
