package categories;

import android.view.View;

import ads.SearchConfig;
import organizerview.BaseViewHolder;

/**
 * Stand-in for the organizer's ad banner row: no ad network runs here, so the row stays empty;
 * recycle() only marks it recycled.
 */
public class BannerViewHolder extends BaseViewHolder {
    private final SearchConfig config;
    private boolean recycled;

    public BannerViewHolder(View itemView, SearchConfig config) {
        super(itemView);
        this.config = config;
    }

    @Override
    public int getViewType() {
        return 6;
    }

    public void recycle() {
        recycled = true;
    }
}
