package organizer;

/**
 * A change of one category row: updated (rebind it, then scroll to scrollItemIndex unless -1),
 * removed (the row is gone), or neither (its cards changed; scroll to the selected one).
 */
public class CategoryState {
    public final String categoryId;
    public boolean updated;
    public boolean removed;
    public int scrollItemIndex = -1;

    public CategoryState(String categoryId) {
        this.categoryId = categoryId;
    }
}
