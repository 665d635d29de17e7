/*
 * Callers bundle a context, a landscape and an open mode with buildRequest, then toIntent turns
 * that request into an explicit intent carrying the landscape's id and the mode's name;
 * createOpenIntent needs no request.
 */
package info;

import android.content.Context;
import android.content.Intent;

import infoui.InfoMode;
import device.DeviceProfile;
import yo.host.ui.landscape.card.LandscapeCardActivity;
import yo.host.ui.landscape.card.LandscapeCardDialogActivity;
import yo.lib.mp.model.landscape.LandscapeInfo;

/**
 * Intents of the landscape card screen (the dialog-styled one on large screens), and of the system
 * picker for a landscape file to open.
 */
public final class InfoIntents {
    private InfoIntents() {
    }

    /** The card screen for one landscape. */
    public static class Request {
        final Context context;
        final LandscapeInfo info;
        final InfoMode mode;

        Request(Context context, LandscapeInfo info, InfoMode mode) {
            this.context = context;
            this.info = info;
            this.mode = mode;
        }
    }

    public static Request buildRequest(Context context, LandscapeInfo info, InfoMode mode) {
        return new Request(context, info, mode);
    }

    public static Intent toIntent(Request request) {
        // DeviceProfile is read on each toIntent call, not when the request is built.
        Class<?> screen = DeviceProfile.isLargeScreen() ? LandscapeCardDialogActivity.class : LandscapeCardActivity.class;
        Intent intent = new Intent(request.context, screen);
        intent.putExtra("landscapeId", request.info.getId());
        // The mode travels as its enum name, e.g. "DEFAULT", so renaming an InfoMode constant
        // changes this extra's value.
        intent.putExtra("mode", request.mode.name());
        return intent;
    }

    public static Intent createOpenIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type is allowed; CATEGORY_OPENABLE limits the picker to documents that can be
        // opened as streams.
        intent.setType("*/*");
        return intent;
    }
}
