package organizerview;

import android.view.View;

import categories.CategoryItemListener;
import organizer.CategoryItem;
import organizer.LandscapeCard;

/** A placeholder card: a blank square that takes no taps. */
public class SpecialItemViewHolder extends LandscapeItemViewHolder {
    public SpecialItemViewHolder(View itemView, CategoryItemListener listener) {
        super(itemView);
    }

    @Override
    public void bind(int position, CategoryItem category, LandscapeCard card) {
    }
}
