package organizerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import organizer.CategoryItem;
import organizer.LandscapeCard;

/** A card holder of a category's horizontal list, bound to the card at its position. */
public abstract class LandscapeItemViewHolder extends RecyclerView.ViewHolder {
    public LandscapeItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int position, CategoryItem category, LandscapeCard card);
}
