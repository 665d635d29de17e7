package landscapelist;

import androidx.recyclerview.widget.DiffUtil;

import organizer.CategoryItem;
import organizer.LandscapeCard;

/** Diffs two versions of a category's cards: the same card is the same landscape; its content is the same when its state is. */
public class CategoryDiffCallback extends DiffUtil.Callback {
    private final CategoryItem oldCategory;
    private final CategoryItem newCategory;

    public CategoryDiffCallback(CategoryItem oldCategory, CategoryItem newCategory) {
        this.oldCategory = oldCategory;
        this.newCategory = newCategory;
    }

    @Override
    public int getOldListSize() {
        return oldCategory.items.size();
    }

    @Override
    public int getNewListSize() {
        return newCategory.items.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPos, int newPos) {
        return oldCategory.items.get(oldPos).landscapeId.equals(newCategory.items.get(newPos).landscapeId);
    }

    @Override
    public boolean areContentsTheSame(int oldPos, int newPos) {
        LandscapeCard a = oldCategory.items.get(oldPos);
        LandscapeCard b = newCategory.items.get(newPos);
        return a == b && oldCategory.editing == newCategory.editing;
    }
}
