package app.items;

/**
 * One choice of a list settings screen: the value it stands for and its text.
 */
public final class ItemDescriptor {
    public final String id;
    public final String title;

    public ItemDescriptor(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
