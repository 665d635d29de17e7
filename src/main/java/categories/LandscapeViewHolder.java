package categories;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import i18n.Localizer;
import organizer.CategoryItem;
import organizer.LandscapeCard;
import organizerview.LandscapeItemViewHolder;
import yo.app.R;

/**
 * A landscape card: its thumbnail (loaded through the listener), title, the lock icon on a
 * disabled card, a mark when selected, and an info button. A tap picks the card, a long tap goes
 * to the listener, the info button asks for the card's info. In a category being edited the card
 * shows a remove mark, and a tap removes it (the view model decides).
 */
public class LandscapeViewHolder extends LandscapeItemViewHolder {
    private final CategoryItemListener listener;
    private final ImageView thumbnail;
    private final ImageView lock;
    private final TextView title;
    private final View selectedMark;
    private final View info;
    private final View removeMark;
    private Drawable lockIcon;

    public LandscapeViewHolder(View itemView, CategoryItemListener listener) {
        super(itemView);
        this.listener = listener;
        thumbnail = itemView.findViewById(R.id.thumbnail);
        lock = itemView.findViewById(R.id.lock);
        title = itemView.findViewById(R.id.title);
        selectedMark = itemView.findViewById(R.id.selected_mark);
        info = itemView.findViewById(R.id.info_button);
        removeMark = itemView.findViewById(R.id.remove_mark);
    }

    public void setLockIcon(Drawable icon) {
        lockIcon = icon;
        lock.setImageDrawable(icon);
    }

    @Override
    public void bind(int position, CategoryItem category, LandscapeCard card) {
        title.setText(card.getTitle() == null ? "" : Localizer.get(card.getTitle()));
        lock.setVisibility(card.isEnabled() || lockIcon == null ? View.GONE : View.VISIBLE);
        selectedMark.setVisibility(card.selected ? View.VISIBLE : View.GONE);
        removeMark.setVisibility(category.editing ? View.VISIBLE : View.GONE);
        itemView.setOnClickListener(v -> listener.onItemClick(position, card));
        itemView.setOnLongClickListener(v -> listener.onItemLongClick(position, card));
        info.setOnClickListener(v -> listener.onItemInfoClick(card));
        listener.onLoadThumbnail(position, card, thumbnail);
    }
}
