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

    /**
     * Uses the same pattern as the advanced settings: load on onStart, save on onPause.
     */
    public static class DebugSettingsFragment extends SettingsPreferenceFragment {
        private void savePreferences() {
            SwitchPreferenceCompat pref = (SwitchPreferenceCompat) this.d("nano_monitor");
            DebugOptions options = DebugOptions.INSTANCE;
            options.setNanoMonitorVisible(pref.J0());

            pref = (SwitchPreferenceCompat) this.d("fps_counter");
            options.setFpsCounterVisible(pref.J0());

            pref = (SwitchPreferenceCompat) this.d("debug_panel");
            options.setPanelVisible(pref.J0());

            pref = (SwitchPreferenceCompat) this.d("parallax_panel");
            DebugOptions.parallax.setPanelVisible(pref.J0());

            pref = (SwitchPreferenceCompat) this.d("debug_visibility");
            options.setVisibilityVisible(pref.J0());

            pref = (SwitchPreferenceCompat) this.d("do_not_lock_landscapes");
            options.setLandscapesLockingDisabled(pref.J0());

            pref = (SwitchPreferenceCompat) this.d("disable_splash_ads");
            options.setSplashAdsDisabled(pref.J0());

            ListPreference listPreference = (ListPreference) this.d("minimal_hours_to_fill_screen");
            // The list values are built in setupMinHoursPreference as decimal strings, so parseInt
            // succeeds for them.
            if (listPreference != null && listPreference.V0() != null) {
                String value = listPreference.V0();
                options.setMinHoursToFillScreen(Integer.parseInt(value));
            }

            YoModel.options.apply();
            YoModel.options.apply();
        }

        private void loadPreferences() {
            SwitchPreferenceCompat pref = (SwitchPreferenceCompat) this.d("nano_monitor");
            DebugOptions options = DebugOptions.INSTANCE;
            pref.K0(options.isNanoMonitorVisible());

            pref = (SwitchPreferenceCompat) this.d("fps_counter");
            pref.K0(options.isFpsCounterVisible());

            pref = (SwitchPreferenceCompat) this.d("debug_panel");
            // "debug_panel", "do_not_lock_landscapes" and "disable_splash_ads" are tied to
            // BuildFlags.isDebug.
            pref.D0(BuildFlags.isDebug);
            pref.K0(options.isPanelVisible());

            pref = (SwitchPreferenceCompat) this.d("parallax_panel");
            pref.K0(DebugOptions.parallax.isPanelVisible());

            pref = (SwitchPreferenceCompat) this.d("debug_visibility");
            pref.K0(options.isVisibilityVisible());

            pref = (SwitchPreferenceCompat) this.d("do_not_lock_landscapes");
            pref.K0(options.isLandscapesLockingDisabled());
            pref.D0(BuildFlags.isDebug);

            pref = (SwitchPreferenceCompat) this.d("disable_splash_ads");
            pref.K0(options.isSplashAdsDisabled());
            pref.D0(BuildFlags.isDebug);

            this.setupLocationServicePreference();
            this.setupMinHoursPreference();
        }

        private void setupLocationServicePreference() {
            // Null means nothing has been chosen yet. Falling back to the app default gives the
            // list a selection.
            String selectedLocationServiceId = DebugOptions.INSTANCE.getLocationServiceId();
            if (selectedLocationServiceId == null) {
                selectedLocationServiceId = HostApp.defaultLocationServiceId();
            }

            CustomListPreference listPreference = (CustomListPreference) this.d("geo_location_monitor");
            // only offered in debug builds or in the Huawei store build
            if (!BuildFlags.isDebug && !YoModel.store.equals(Store.HUAWEI)) {
                listPreference.D0(false);
                return;
            }

            // Entries and values are built in parallel, so index i in one matches index i in the
            // other. A new option must be appended to both lists. "pure_android" is always first.
            ArrayList<String> entries = new ArrayList<>(Collections.singletonList("Pure Android"));
            ArrayList<String> entryValues = new ArrayList<>(Collections.singletonList("pure_android"));
            if (YoModel.store.equals(Store.HUAWEI)) {
                entries.add("Huawei Fused");
                entryValues.add("huawei_fused");
            } else {
                entries.add("Google Fused");
                entryValues.add("google_fused");
            }

            // new String[0] yields a String[], which is assignable to CharSequence[].
            CharSequence[] entriesArray = entries.toArray(new String[0]);
            listPreference.X0(entriesArray);

            CharSequence[] entryValuesArray = entryValues.toArray(new String[0]);
            listPreference.Y0(entryValuesArray);

            listPreference.P0(Localizer.translate("GeoLocation monitor"));
            listPreference.Z0(selectedLocationServiceId);
            listPreference.w0(new Preference.d_2() {
                @Override
                public boolean g(Preference preference, Object newValue) {
                    String value = (String) newValue;
                    // The value is stored before the label lookup, so a value missing from the
                    // list is still saved. It just leaves the summary unchanged.
                    DebugOptions.INSTANCE.setLocationServiceId(value);
                    int index = Arrays.asList(listPreference.U0()).indexOf(newValue);
                    if (index != -1) {
                        listPreference.z0(listPreference.S0()[index]);
                    }
                    return true;
                }
            });

            // Sets the same summary for the initial selection as the change listener does.
            int index = Arrays.asList(listPreference.U0()).indexOf(selectedLocationServiceId);
            if (index != -1) {
                listPreference.z0(listPreference.S0()[index]);
            }
        }

        private void setupMinHoursPreference() {
            CustomListPreference listPreference = (CustomListPreference) this.d("minimal_hours_to_fill_screen");
            if (!BuildFlags.isDebug) {
                // only for debug builds
                listPreference.D0(false);
                return;
            }
            // Stored as text so it can match the list values. A stored number outside 6..24
            // matches no entry.
            String current = "" + DebugOptions.INSTANCE.getMinHoursToFillScreen();
            // There are 19 values, from 6 to 24 (6 + 18 = 24). The same array serves as labels and
            // values.
            String[] values = new String[19];
            for (int i = 0; i < values.length; i++) {
                values[i] = "" + (6 + i);
            }
            listPreference.X0(values);
            listPreference.Y0(values);
            listPreference.P0(Localizer.translate("Minimal hours to fill screen"));
            listPreference.Z0(current);
        }

        private void setupExtras() {
        }

        @Override
        protected void setupPreferences(Bundle savedInstanceState) {
            m(R.xml.debug_settings);
            this.setupExtras();
        }

        @Override
        public void onPause() {
            // Saving happens before super.onPause.
            this.savePreferences();
            super.onPause();
        }

        @Override
        public void onStart() {
            super.onStart();
            this.loadPreferences();
        }
    }
}
