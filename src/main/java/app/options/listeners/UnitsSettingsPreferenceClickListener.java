/*
 * Preference click listener whose result is exactly what
 * UnitsSettingsFragment.handlePreferenceClick returns for the captured fragment and the clicked
 * preference; under the AndroidX contract, true means the click was handled.
 */
package app.options.listeners;

import androidx.preference.Preference;

import yo.host.ui.options.UnitsSettingsActivity;

public final class UnitsSettingsPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final UnitsSettingsActivity.UnitsSettingsFragment owner;

    public UnitsSettingsPreferenceClickListener(UnitsSettingsActivity.UnitsSettingsFragment unitsSettingsFragment) {
        this.owner = unitsSettingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return UnitsSettingsActivity.UnitsSettingsFragment.handlePreferenceClick(this.owner, preference);
    }
}
