package categories;

import organizer.LandscapeCard;

/** A tap on the card of a one-card row (the random row). */
public interface LandscapeItemListener {
    void onItemClick(int categoryIndex, LandscapeCard card);
}
