/*
 * Hosts the Advanced settings screen as a preference fragment built from the advanced_settings
 * XML. On every onStart the fragment copies GeneralOptions and DebugOptions values into the
 * switches, and on every onPause it writes the switch states back and applies YoModel.options. The
 * switches and the options objects are therefore synced only at these two points. Which items are
 * visible depends on whether the license is free and on flags from the settings store. Two
 * clickable items close the activity with result code 5 or 8 for the caller to act on, and a third
 * opens the blocked commenters screen.
 */
package yo.host.ui.options;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import app.base.BaseActivity;

import app.host.YoSettings;

import app.host.HostApp;

import i18n.Localizer;

import app.options.listeners.SettingsPreferenceFragment;

import yo.app.R;
import yo.host.ui.options.comments.BlockedCommentersActivity;
import yo.lib.mp.model.LicenseManager;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.DebugOptions;
import yo.lib.mp.model.options.GeneralOptions;

public class AdvancedActivity extends BaseActivity {
    public AdvancedActivity() {
        super(HostApp.getInstance().readyGate, android.R.id.content);
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        this.setTitle(Localizer.translate("Advanced"));
    }

    @Override
    protected Fragment doCreateFragment(Bundle savedInstanceState) {
        return new AdvancedSettingsFragment();
    }

    public static class AdvancedSettingsFragment extends SettingsPreferenceFragment {
        /**
         * Each key read here must exist in advanced_settings, because each findPreference result
         * is used without a null check.
         */
        private void savePreferences() {
            SwitchPreferenceCompat pref = (SwitchPreferenceCompat) findPreference("fun");
            GeneralOptions generalOptions = GeneralOptions.INSTANCE;
            generalOptions.getHaveFun().setEnabled(pref.isChecked());

            pref = (SwitchPreferenceCompat) findPreference("exit_confirmation");
            generalOptions.setToShowExitConfirmation(pref.isChecked());

            pref = (SwitchPreferenceCompat) findPreference("no_ads_on_launch");
            generalOptions.setToSkipPostSplashInterstitial(pref.isChecked());

            pref = (SwitchPreferenceCompat) findPreference("animate_photo_landscapes");
            generalOptions.setToAnimatePhotoLandscapes(pref.isChecked());

            pref = (SwitchPreferenceCompat) findPreference("tomorrow_visible");
            DebugOptions.INSTANCE.setTomorrowVisible(pref.isChecked());
            // apply() runs only after all five setters, so every new value is already set when the
            // options are applied.
            YoModel.options.apply();
        }

        /**
         * Runs on each onStart, so values changed elsewhere while the screen was stopped appear
         * when it returns.
         */
        private void loadPreferences() {
            SwitchPreferenceCompat pref = (SwitchPreferenceCompat) findPreference("fun");
            GeneralOptions generalOptions = GeneralOptions.INSTANCE;
            pref.setChecked(generalOptions.getHaveFun().isEnabled());

            pref = (SwitchPreferenceCompat) findPreference("exit_confirmation");
            pref.setChecked(generalOptions.getToShowExitConfirmation());

            pref = (SwitchPreferenceCompat) findPreference("no_ads_on_launch");
            pref.setChecked(generalOptions.getToSkipPostSplashInterstitial());

            Preference advertising = findPreference("advertising");
            advertising.setOnPreferenceClickListener(this);

            pref = (SwitchPreferenceCompat) findPreference("tomorrow_visible");
            pref.setChecked(DebugOptions.INSTANCE.isTomorrowVisible());

            pref = (SwitchPreferenceCompat) findPreference("animate_photo_landscapes");
            pref.setChecked(generalOptions.getToAnimatePhotoLandscapes());

            // Visibility is recomputed on every start, not only at creation, so a change in
            // license status shows up when the screen returns.
            this.updatePreferenceState();

            Preference preference = findPreference("send_report");
            // send_report is the only key here checked for null, so this method still works if the
            // XML lacks it.
            if (preference != null) {
                preference.setOnPreferenceClickListener(this);
            }

            preference = findPreference("blocked_accounts");
            preference.setOnPreferenceClickListener(this);
        }

        private void updatePreferenceState() {
            LicenseManager licenseManager = YoModel.INSTANCE.getLicenseManager();
            YoSettings settings = HostApp.getInstance().getSettingsStore();

            Preference pref = findPreference("exit_confirmation");
            // The ad-related items are shown only for a free license. no_ads_on_launch also needs
            // isLaunchAdsSkippable, and advertising also needs the support_gdpr setting; for
            // example, a free license with support_gdpr false hides advertising.
            pref.setVisible(licenseManager.isFree());

            pref = findPreference("no_ads_on_launch");
            pref.setVisible(licenseManager.isFree()
                    && settings.isLaunchAdsSkippable());

            pref = findPreference("advertising");
            pref.setVisible(licenseManager.isFree()
                    && settings.getBoolean("support_gdpr")
            );

            pref = findPreference("tomorrow_visible");
            pref.setVisible(true);

            pref = findPreference("animate_photo_landscapes");
            // This row appears only when the photo_landscape_magic_parallax setting is true.
            pref.setVisible(settings.getBoolean("photo_landscape_magic_parallax"));

            pref = findPreference("blocked_accounts");
            pref.setVisible(true);
        }

        @Override
        protected void setupPreferences(Bundle savedInstanceState) {
            addPreferencesFromResource(R.xml.advanced_settings);
            // Visibility is set here, right after inflation, so the first display is correct
            // before onStart loads any values.
            updatePreferenceState();
            PreferenceScreen screen = (PreferenceScreen) findPreference("root");

            Preference pref = findPreference("fun");
            pref.setTitle(Localizer.translate("I want to have fun"));
            pref.setSummary(Localizer.translate("Enable surprises"));

            pref = findPreference("exit_confirmation");
            pref.setTitle(Localizer.translate("Exit confirmation"));

            pref = findPreference("no_ads_on_launch");
            pref.setTitle(Localizer.translate("Disable ads on app launch"));

            pref = findPreference("animate_photo_landscapes");
            pref.setTitle(Localizer.translate("Animate photo-landscapes"));

            pref = findPreference("advertising");
            pref.setTitle(Localizer.translate("Advertising"));

            pref = findPreference("blocked_accounts");
            pref.setTitle(Localizer.translate("Blocked accounts"));

            pref = findPreference("send_report");
            pref.setTitle(Localizer.translate("Send report"));
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            // Accepts every change without acting on it; the values are stored only in onPause
            // through savePreferences.
            return true;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            String key = preference.getKey();
            if ("send_report".equalsIgnoreCase(key)) {
                // Result codes 5 and 8 tell the calling activity which action was picked;
                // finishing hands that result back to it.
                this.getActivity().setResult(5);
                this.getActivity().finish();
                return true;
            }
            if ("advertising".equalsIgnoreCase(key)) {
                this.getActivity().setResult(8);
                this.getActivity().finish();
                return true;
            }
            if ("blocked_accounts".equalsIgnoreCase(key)) {
                // The blocked-accounts list opens on top of this screen, which stays open
                // underneath.
                startActivity(new Intent(requireActivity(), BlockedCommentersActivity.class));
                return true;
            }
            // Returning false for any key not matched here leaves the click unhandled by this
            // fragment.
            return false;
        }

        @Override
        public void onPause() {
            // Saving on each pause commits switch changes whenever the screen is left, including
            // by going back.
            this.savePreferences();
            super.onPause();
        }

        @Override
        public void onStart() {
            super.onStart();
            // Loading on every start overwrites the switch states with the currently stored option
            // values.
            this.loadPreferences();
        }
    }
}
