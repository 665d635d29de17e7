package app.guide;

import android.app.Dialog;
import android.view.View;

/**
 * Forwards a click to the static PhotoLandscapeGuide.onDismissClick. The dialog captured at
 * construction goes with it, along with the clicked view.
 */
public final class ScreenButtonClickListener implements View.OnClickListener {
    public final PhotoLandscapeGuide owner;
    public final Dialog dialog;

    /**
     * Constructs a click listener for a photo landscape guide button.
     * <p>
     * The constructor stores references to the owning PhotoLandscapeGuide
     * and the associated Dialog.
     *
     * @param guide the PhotoLandscapeGuide that handles the click
     * @param dialog the Dialog passed on to the guide
     */
    public ScreenButtonClickListener(PhotoLandscapeGuide guide, Dialog dialog) {
        this.owner = guide;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        PhotoLandscapeGuide.onDismissClick(owner, dialog, view);
    }
}
