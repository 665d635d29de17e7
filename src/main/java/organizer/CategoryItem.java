package organizer;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the organizer: a category of landscape cards (or a special row: "current",
 * "create_landscape", "random", "banner", a stub). layoutType 0 shows the cards in a two-row grid.
 * editable rows show the edit/done actions; editing is true while the user removes cards.
 */
public class CategoryItem {
    public final String id;
    public String title;
    public boolean expandable;
    public boolean isNew;
    public boolean editable;
    public boolean editing;
    public boolean showLink;
    public boolean isStub;
    public int layoutType = 1;
    public boolean canAdd;
    public boolean canRestore;
    public List<LandscapeCard> items = new ArrayList<>();

    public CategoryItem(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /** The same for the same category id, so rows keep their views across updates. */
    public long getStableId() {
        return id.hashCode();
    }

    /** A copy with its own card list, so an update can be diffed against the old row. */
    public CategoryItem copy() {
        CategoryItem c = new CategoryItem(id, title);
        c.expandable = expandable;
        c.isNew = isNew;
        c.editable = editable;
        c.editing = editing;
        c.showLink = showLink;
        c.isStub = isStub;
        c.layoutType = layoutType;
        c.canAdd = canAdd;
        c.canRestore = canRestore;
        c.items = new ArrayList<>(items);
        return c;
    }
}
