package organizer;

/** A change of one card at a position of its category: updated (rebind) or removed. */
public class ItemStateChange {
    public final LandscapeCard item;
    public final int position;
    public boolean updated;
    public boolean removed;

    public ItemStateChange(LandscapeCard item, int position) {
        this.item = item;
        this.position = position;
    }

    public String getCategoryId() {
        return item.categoryId;
    }
}
