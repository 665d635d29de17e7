package valdero;

import android.view.View;

public final class CropApplyClickListener implements View.OnClickListener {
    public final ValdeRoPreviewFragment owner;

    public CropApplyClickListener(ValdeRoPreviewFragment valdeRoPreviewFragment) {
        this.owner = valdeRoPreviewFragment;
    }

    /**
     * Every click is routed to ValdeRoPreviewFragment.dispatchPreviewClick with the owning
     * fragment.
     */
    public final void onClick(View view) {
        ValdeRoPreviewFragment.dispatchPreviewClick(this.owner, view);
    }
}
