package organizerview;

import android.view.View;

import organizer.CategoryItem;

/** A row holder bound to one category at its position. */
public abstract class CategoryViewHolderBase extends BaseViewHolder {
    public CategoryViewHolderBase(View itemView) {
        super(itemView);
    }

    public abstract void bind(int position, CategoryItem category);
}
