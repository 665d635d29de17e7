/*
 * View click listener for the offer image, bound to a PhotoLandscapeGuide, its checkbox and its
 * dialog. A click hands all three to PhotoLandscapeGuide.onImageClick, which records the checkbox,
 * starts discovery and dismisses the dialog.
 */
package app.guide;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

public final class PhotoLandscapeImageClickListener implements View.OnClickListener {
    public final PhotoLandscapeGuide guide;
    public final CheckBox checkBox;
    public final Dialog dialog;

    public PhotoLandscapeImageClickListener(PhotoLandscapeGuide guide, CheckBox checkBox, Dialog dialog) {
        this.guide = guide;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        PhotoLandscapeGuide.onImageClick(this.guide, this.checkBox, this.dialog, view);
    }
}
