/*
 * Binds the random row: its localized title, and a tap anywhere on the row that hands the
 * category's first card to the listener together with the row's position.
 */
package categories;

import android.view.View;
import android.widget.TextView;

import i18n.Localizer;
import organizer.CategoryItem;
import organizerview.CategoryViewHolderBase;
import yo.app.R;

/** The "random" row: one button that picks the row's one card (a landscape chosen at random). */
public class RandomViewHolder extends CategoryViewHolderBase {
    private final LandscapeItemListener listener;
    private final TextView title;

    public RandomViewHolder(View itemView, LandscapeItemListener listener) {
        super(itemView);
        this.listener = listener;
        title = itemView.findViewById(R.id.title);
    }

    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public void bind(int position, CategoryItem category) {
        title.setText(Localizer.get(category.title));
        itemView.setOnClickListener(v -> {
            // An empty category makes the tap do nothing; any cards after the first are ignored.
            if (!category.items.isEmpty()) listener.onItemClick(position, category.items.get(0));
        });
    }
}
