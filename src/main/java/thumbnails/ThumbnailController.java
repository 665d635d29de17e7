package thumbnails;

import organizer.LandscapeCard;

/** Loads card thumbnails while active; an inactive controller delivers none. */
public class ThumbnailController {
    protected boolean active = true;

    public void setActive(boolean active) {
        this.active = active;
    }

    /** A thumbnail that became ready for the card at index of its category. */
    public static class ThumbnailEvent {
        public final int index;
        public final LandscapeCard card;

        public ThumbnailEvent(int index, LandscapeCard card) {
            this.index = index;
            this.card = card;
        }
    }
}
