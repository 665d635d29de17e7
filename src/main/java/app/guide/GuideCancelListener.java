/*
 * Dialog cancel listener bound to a NewLandscapesGuide; each cancel is forwarded, with the
 * cancelled dialog, to NewLandscapesGuide.handleDialogCancel.
 */
package app.guide;

import android.content.DialogInterface;

public final class GuideCancelListener implements DialogInterface.OnCancelListener {
    public final NewLandscapesGuide guide;

    public GuideCancelListener(NewLandscapesGuide guide) {
        this.guide = guide;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        NewLandscapesGuide.handleDialogCancel(this.guide, dialog);
    }
}
