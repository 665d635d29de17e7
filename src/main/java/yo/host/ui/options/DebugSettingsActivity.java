/*
 * Hosts the Debug settings screen as a preference fragment built from the debug_settings XML. On
 * each onStart loadPreferences copies DebugOptions values into the switches and builds the two
 * list preferences. On each onPause savePreferences writes the switches and the hours value back
 * and applies YoModel.options. Several items are hidden outside debug builds through
 * BuildFlags.isDebug, and the location-service list also depends on the store the build targets.
 * The location-service choice is saved right away from its change listener rather than in onPause.
 */
package yo.host.ui.options;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.base.BaseActivity;

import app.model2.BuildFlags;

import app.host.HostApp;

import i18n.Localizer;

import app.options.listeners.SettingsPreferenceFragment;

import yo.app.R;
import yo.lib.mp.model.Store;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.DebugOptions;

public class DebugSettingsActivity extends BaseActivity {
    public DebugSettingsActivity() {
        super(HostApp.getInstance().readyGate, android.R.id.content);
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        this.setTitle(Localizer.translate("Debug"));
    }

    @Override
    protected Fragment doCreateFragment(Bundle savedInstanceState) {
        return new DebugSettingsFragment();
    }

    public static class DebugSettingsFragment extends SettingsPreferenceFragment {
        /**
         * Each switch key must exist in debug_settings, because the results are used without null
         * checks.
         */
        private void savePreferences() {
            SwitchPreferenceCompat pref = (SwitchPreferenceCompat) findPreference("nano_monitor");
            DebugOptions options = DebugOptions.INSTANCE;
            options.setNanoMonitorVisible(pref.isChecked());

            pref = (SwitchPreferenceCompat) findPreference("fps_counter");
            options.setFpsCounterVisible(pref.isChecked());

            pref = (SwitchPreferenceCompat) findPreference("debug_panel");
            options.setPanelVisible(pref.isChecked());

            pref = (SwitchPreferenceCompat) findPreference("parallax_panel");
            // This flag is kept on DebugOptions.parallax, not on the INSTANCE object that holds
            // the other switches.
            DebugOptions.parallax.setPanelVisible(pref.isChecked());

            pref = (SwitchPreferenceCompat) findPreference("debug_visibility");
            options.setVisibilityVisible(pref.isChecked());

            pref = (SwitchPreferenceCompat) findPreference("do_not_lock_landscapes");
            options.setLandscapesLockingDisabled(pref.isChecked());

            pref = (SwitchPreferenceCompat) findPreference("disable_splash_ads");
            options.setSplashAdsDisabled(pref.isChecked());

            ListPreference listPreference = (ListPreference) findPreference("minimal_hours_to_fill_screen");
            // The hours value is written only when the list exists and has a value. The stored
            // string, one of "6" to "24", is parsed with Integer.parseInt; for example, "12"
            // becomes 12.
            if (listPreference != null && listPreference.getValue() != null) {
                String value = listPreference.getValue();
                options.setMinHoursToFillScreen(Integer.parseInt(value));
            }

            YoModel.options.apply();
            YoModel.options.apply();
        }

        private void loadPreferences() {
            SwitchPreferenceCompat pref = (SwitchPreferenceCompat) findPreference("nano_monitor");
            DebugOptions options = DebugOptions.INSTANCE;
            pref.setChecked(options.isNanoMonitorVisible());

            pref = (SwitchPreferenceCompat) findPreference("fps_counter");
            pref.setChecked(options.isFpsCounterVisible());

            pref = (SwitchPreferenceCompat) findPreference("debug_panel");
            // Switches hidden outside debug builds still have their state loaded here and saved in
            // onPause.
            pref.setVisible(BuildFlags.isDebug);
            pref.setChecked(options.isPanelVisible());

            pref = (SwitchPreferenceCompat) findPreference("parallax_panel");
            pref.setChecked(DebugOptions.parallax.isPanelVisible());

            pref = (SwitchPreferenceCompat) findPreference("debug_visibility");
            pref.setChecked(options.isVisibilityVisible());

            pref = (SwitchPreferenceCompat) findPreference("do_not_lock_landscapes");
            pref.setChecked(options.isLandscapesLockingDisabled());
            pref.setVisible(BuildFlags.isDebug);

            pref = (SwitchPreferenceCompat) findPreference("disable_splash_ads");
            pref.setChecked(options.isSplashAdsDisabled());
            pref.setVisible(BuildFlags.isDebug);

            // Both list preferences are rebuilt on every start from the current DebugOptions
            // values.
            this.setupLocationServicePreference();
            this.setupMinHoursPreference();
        }

        private void setupLocationServicePreference() {
            // When no id is stored, the list falls back to HostApp.defaultLocationServiceId() so
            // it still has a selected value.
            String selectedLocationServiceId = DebugOptions.INSTANCE.getLocationServiceId();
            if (selectedLocationServiceId == null) {
                selectedLocationServiceId = HostApp.defaultLocationServiceId();
            }

            CustomListPreference listPreference = (CustomListPreference) findPreference("geo_location_monitor");
            // only offered in debug builds or in the Huawei store build
            if (!BuildFlags.isDebug && !YoModel.store.equals(Store.HUAWEI)) {
                listPreference.setVisible(false);
                return;
            }

            // The list always has exactly two items: pure_android first, and then one
            // fused-provider value picked by the same store check used above.
            ArrayList<String> entries = new ArrayList<>(Collections.singletonList("Pure Android"));
            ArrayList<String> entryValues = new ArrayList<>(Collections.singletonList("pure_android"));
            if (YoModel.store.equals(Store.HUAWEI)) {
                entries.add("Huawei Fused");
                entryValues.add("huawei_fused");
            } else {
                entries.add("Google Fused");
                entryValues.add("google_fused");
            }

            // The list setters take CharSequence arrays; a String[] fits because Java arrays are
            // covariant.
            CharSequence[] entriesArray = entries.toArray(new String[0]);
            listPreference.setEntries(entriesArray);

            CharSequence[] entryValuesArray = entryValues.toArray(new String[0]);
            listPreference.setEntryValues(entryValuesArray);

            listPreference.setDialogTitle(Localizer.translate("GeoLocation monitor"));
            listPreference.setValue(selectedLocationServiceId);
            // The choice is saved to DebugOptions the moment it changes and the summary switches
            // to the matching label. Returning true lets the preference keep the new value.
            listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String value = (String) newValue;
                    DebugOptions.INSTANCE.setLocationServiceId(value);
                    // indexOf over the entry values maps the chosen value to its label's position;
                    // for example, pure_android is at index 0.
                    int index = Arrays.asList(listPreference.getEntryValues()).indexOf(newValue);
                    if (index != -1) {
                        listPreference.setSummary(listPreference.getEntries()[index]);
                    }
                    return true;
                }
            });

            // If the stored id is not one of the two offered values, indexOf gives -1 and the
            // summary is left unset.
            int index = Arrays.asList(listPreference.getEntryValues()).indexOf(selectedLocationServiceId);
            if (index != -1) {
                listPreference.setSummary(listPreference.getEntries()[index]);
            }
        }

        private void setupMinHoursPreference() {
            CustomListPreference listPreference = (CustomListPreference) findPreference("minimal_hours_to_fill_screen");
            if (!BuildFlags.isDebug) {
                // only for debug builds
                listPreference.setVisible(false);
                return;
            }
            // The number is turned into a string so it can match an entry value; for example, 12
            // becomes "12".
            String current = "" + DebugOptions.INSTANCE.getMinHoursToFillScreen();
            // There are 19 values, from 6 + 0 to 6 + 18, giving "6" through "24". The same strings
            // serve as both the labels and the stored values.
            String[] values = new String[19];
            for (int i = 0; i < values.length; i++) {
                values[i] = "" + (6 + i);
            }
            listPreference.setEntries(values);
            listPreference.setEntryValues(values);
            listPreference.setDialogTitle(Localizer.translate("Minimal hours to fill screen"));
            // A stored number outside 6 to 24 matches none of these entries.
            listPreference.setValue(current);
        }

        private void setupExtras() {
        }

        @Override
        protected void setupPreferences(Bundle savedInstanceState) {
            addPreferencesFromResource(R.xml.debug_settings);
            this.setupExtras();
        }

        @Override
        public void onPause() {
            // Each pause writes every debug switch and the hours value back, then applies the
            // options.
            this.savePreferences();
            super.onPause();
        }

        @Override
        public void onStart() {
            super.onStart();
            // Each start reloads every switch and rebuilds both lists from the stored options.
            this.loadPreferences();
        }
    }
}
