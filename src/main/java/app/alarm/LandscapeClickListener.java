/*
 * Click adapter for the landscape dialog. When created, it keeps the list, the include-all flag,
 * the dialog, one landscape and an index. On a click it hands all of them, plus the clicked
 * interface and position, to LandscapeDialog.onLandscapeClicked.
 */
package app.alarm;

import android.content.DialogInterface;

import java.util.List;

import yo.lib.mp.model.landscape.LandscapeInfo;

public final class LandscapeClickListener implements DialogInterface.OnClickListener {
    public final boolean includeAll;
    public final LandscapeDialog dialog;
    public final List landscapes;
    public final LandscapeInfo landscape;
    public final int which;

    /**
     * which is fixed when the listener is created and is separate from the position that each
     * click delivers.
     */
    public LandscapeClickListener(List list, boolean includeAll, LandscapeDialog landscapeDialog, LandscapeInfo landscapeInfo, int which) {
        this.landscapes = list;
        this.includeAll = includeAll;
        this.dialog = landscapeDialog;
        this.landscape = landscapeInfo;
        this.which = which;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int position) {
        LandscapeDialog.onLandscapeClicked(this.landscapes, this.includeAll, this.dialog, this.landscape, this.which, dialogInterface, position);
    }
}
