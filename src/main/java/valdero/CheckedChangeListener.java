/*
 * Turns a compound button's checked-state change into
 * LandscapePropertiesFragment.onPublishingToggled, passing the held fragment, the button and the
 * new checked value unchanged.
 */
package valdero;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final LandscapePropertiesFragment fragment;

    public CheckedChangeListener(LandscapePropertiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isFavorites) {
        LandscapePropertiesFragment.onPublishingToggled(this.fragment, compoundButton, isFavorites);
    }
}
