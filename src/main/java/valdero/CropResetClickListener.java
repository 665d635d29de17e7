package valdero;

import android.view.View;

public final class CropResetClickListener implements View.OnClickListener {
    public final ValdeRoPreviewFragment owner;

    public CropResetClickListener(ValdeRoPreviewFragment valdeRoPreviewFragment) {
        this.owner = valdeRoPreviewFragment;
    }

    /**
     * Every click is routed to ValdeRoPreviewFragment.dispatchBlurClick with the owning
     * fragment.
     */
    public final void onClick(View view) {
        ValdeRoPreviewFragment.dispatchBlurClick(this.owner, view);
    }
}
