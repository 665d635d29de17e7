/*
 * Lets a GalleryDialogCallback's handleResult be posted to a thread controller as a no-argument
 * function; invoke returns its result.
 */
package app.guide;

import kotlin.jvm.functions.Function0;

public final class DialogResultInvoker implements Function0 {
    public final GalleryDialogCallback callback;

    public DialogResultInvoker(GalleryDialogCallback callbackRef) {
        callback = callbackRef;
    }

    @Override
    public final Object invoke() {
        return callback.handleResult();
    }
}
