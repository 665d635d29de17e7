package categories;

import android.widget.ImageView;

import organizer.LandscapeCard;

/** Taps on a landscape card, and the load of its thumbnail into its image view. */
public interface CategoryItemListener {
    void onItemClick(int itemIndex, LandscapeCard card);

    boolean onItemLongClick(int itemIndex, LandscapeCard card);

    void onLoadThumbnail(int index, LandscapeCard card, ImageView imageView);

    void onItemInfoClick(LandscapeCard card);
}
