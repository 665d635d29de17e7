/*
 * Dialog dismiss listener that captures a NewLandscapesGuide and the FragmentManager given at
 * construction. On dismissal it hands both, with the dialog, to
 * NewLandscapesGuide.handleDialogDismiss.
 */
package app.guide;

import android.content.DialogInterface;

public final class GuideDismissListener implements DialogInterface.OnDismissListener {
    public final NewLandscapesGuide guide;
    public final androidx.fragment.app.FragmentManager fm;

    public GuideDismissListener(NewLandscapesGuide guide, androidx.fragment.app.FragmentManager fm) {
        this.guide = guide;
        this.fm = fm;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        NewLandscapesGuide.handleDialogDismiss(this.guide, this.fm, dialog);
    }
}
