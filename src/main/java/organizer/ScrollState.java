package organizer;

/**
 * Where the organizer scrolls: the card itemIndex of the category; scrollToCategory also brings
 * the row on screen (center: to mid-height); immediate scrolls now instead of after the next layout.
 */
public class ScrollState {
    public final String categoryId;
    public final int itemIndex;
    public boolean immediate;
    public boolean scrollToCategory;
    public boolean center;

    public ScrollState(String categoryId, int itemIndex) {
        this.categoryId = categoryId;
        this.itemIndex = itemIndex;
    }

    @Override
    public String toString() {
        return categoryId + ":" + itemIndex;
    }
}
