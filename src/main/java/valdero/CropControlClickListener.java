package valdero;

import android.view.View;

public final class CropControlClickListener implements View.OnClickListener {
    public final ValdeRoPreviewFragment owner;

    public CropControlClickListener(ValdeRoPreviewFragment valdeRoPreviewFragment) {
        this.owner = valdeRoPreviewFragment;
    }

    /**
     * Every click is routed to ValdeRoPreviewFragment.dispatchNextClick with the owning
     * fragment.
     */
    public final void onClick(View view) {
        ValdeRoPreviewFragment.dispatchNextClick(this.owner, view);
    }
}
