package organizerview;

import android.view.View;
import android.widget.TextView;

import i18n.Localizer;
import organizer.CurrentLandscape;
import organizer.LandscapeViewModel;
import yo.app.R;

/**
 * The "current" row: the name of the landscape the caller shows (its manifest name, else the
 * organizer's title made from its id);
 * "None" when there is none.
 */
public class CurrentViewHolder extends BaseViewHolder {
    private final TextView title;

    public CurrentViewHolder(View itemView, Object unused) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
    }

    @Override
    public int getViewType() {
        return 8;
    }

    public void bind(CurrentLandscape current) {
        if (current == null || current.getCard() == null) {
            title.setText(Localizer.get("None"));
            return;
        }
        title.setText(Localizer.get("Current") + ": " + Localizer.get(LandscapeViewModel.nameOf(current.getCard().landscapeId)));
    }
}
