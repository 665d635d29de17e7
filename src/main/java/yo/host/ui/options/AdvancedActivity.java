package yo.host.ui.options;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import app.base.BaseActivity;

import config.SettingsStore;

import app.host.HostApp;

import i18n.Localizer;

import app.options.listeners.SettingsPreferenceFragment;

import yo.app.R;
import yo.host.ui.options.comments.BlockedCommentersActivity;
import yo.lib.mp.model.LicenseManager;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.DebugOptions;
import yo.lib.mp.model.options.GeneralOptions;

/**
 * The settings fragment is placed in android.R.id.content.
 */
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

    /**
     * Values are read into the switches on every onStart and written back on every onPause. A
     * change is stored only once the screen pauses.
     */
    public static class AdvancedSettingsFragment extends SettingsPreferenceFragment {
        private void savePreferences() {
            SwitchPreferenceCompat pref = (SwitchPreferenceCompat) this.d("fun");
            GeneralOptions generalOptions = GeneralOptions.INSTANCE;
            // These key strings also appear in loadPreferences, updatePreferenceState,
            // setupPreferences and h. Renaming a key means renaming it in all of them.
            generalOptions.getHaveFun().setEnabled(pref.J0());

            pref = (SwitchPreferenceCompat) this.d("exit_confirmation");
            generalOptions.setToShowExitConfirmation(pref.J0());

            pref = (SwitchPreferenceCompat) this.d("no_ads_on_launch");
            generalOptions.setToSkipPostSplashInterstitial(pref.J0());

            pref = (SwitchPreferenceCompat) this.d("animate_photo_landscapes");
            generalOptions.setToAnimatePhotoLandscapes(pref.J0());

            pref = (SwitchPreferenceCompat) this.d("tomorrow_visible");
            DebugOptions.INSTANCE.setTomorrowVisible(pref.J0());
            // All values are set on the option objects first, then applied once.
            YoModel.options.apply();
        }

        private void loadPreferences() {
            SwitchPreferenceCompat pref = (SwitchPreferenceCompat) this.d("fun");
            GeneralOptions generalOptions = GeneralOptions.INSTANCE;
            pref.K0(generalOptions.getHaveFun().isEnabled());

            pref = (SwitchPreferenceCompat) this.d("exit_confirmation");
            pref.K0(generalOptions.getToShowExitConfirmation());

            pref = (SwitchPreferenceCompat) this.d("no_ads_on_launch");
            pref.K0(generalOptions.getToSkipPostSplashInterstitial());

            Preference advertising = this.d("advertising");
            advertising.x0(this);

            pref = (SwitchPreferenceCompat) this.d("tomorrow_visible");
            pref.K0(DebugOptions.INSTANCE.isTomorrowVisible());

            pref = (SwitchPreferenceCompat) this.d("animate_photo_landscapes");
            pref.K0(generalOptions.getToAnimatePhotoLandscapes());

            // Re-evaluated on every start, not only at setup, so license or settings changes made
            // since the last visit show up.
            this.updatePreferenceState();

            // "send_report" is the only key here that is checked for null.
            Preference preference = this.d("send_report");
            if (preference != null) {
                preference.x0(this);
            }

            preference = d("blocked_accounts");
            preference.x0(this);
        }

        private void updatePreferenceState() {
            LicenseManager licenseManager = YoModel.INSTANCE.getLicenseManager();
            SettingsStore settings = HostApp.getInstance().getSettingsStore();

            Preference pref = this.d("exit_confirmation");
            // "exit_confirmation" depends only on the free license. "no_ads_on_launch" also
            // requires skippable launch ads, and "advertising" also requires the "support_gdpr"
            // flag.
            pref.D0(licenseManager.isFree());

            pref = this.d("no_ads_on_launch");
            pref.D0(licenseManager.isFree()
                    && settings.isLaunchAdsSkippable());

            pref = this.d("advertising");
            pref.D0(licenseManager.isFree()
                    && settings.getBoolean("support_gdpr")
            );

            pref = this.d("tomorrow_visible");
            pref.D0(true);

            pref = this.d("animate_photo_landscapes");
            // This one depends only on the settings flag, not on the license.
            pref.D0(settings.getBoolean("photo_landscape_magic_parallax"));

            pref = this.d("blocked_accounts");
            pref.D0(true);
        }

        @Override
        protected void setupPreferences(Bundle savedInstanceState) {
            m(R.xml.advanced_settings);
            updatePreferenceState();
            PreferenceScreen screen = (PreferenceScreen) this.d("root");

            Preference pref = this.d("fun");
            pref.C0(Localizer.translate("I want to have fun"));
            pref.z0(Localizer.translate("Enable surprises"));

            pref = this.d("exit_confirmation");
            pref.C0(Localizer.translate("Exit confirmation"));

            pref = this.d("no_ads_on_launch");
            pref.C0(Localizer.translate("Disable ads on app launch"));

            pref = this.d("animate_photo_landscapes");
            pref.C0(Localizer.translate("Animate photo-landscapes"));

            pref = this.d("advertising");
            pref.C0(Localizer.translate("Advertising"));

            pref = this.d("blocked_accounts");
            pref.C0(Localizer.translate("Blocked accounts"));

            pref = this.d("send_report");
            pref.C0(Localizer.translate("Send report"));
        }

        @Override
        public boolean g(Preference preference, Object value) {
            // Every value change is accepted.
            return true;
        }

        @Override
        public boolean h(Preference preference) {
            // Keys compare case-insensitively. "send_report" and "advertising" close this screen
            // with result codes 5 and 8, leaving the follow-up to the starting activity.
            // "blocked_accounts" opens its own screen and keeps this one. Unknown keys return
            // false.
            String key = preference.o();
            if ("send_report".equalsIgnoreCase(key)) {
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
                startActivity(new Intent(requireActivity(), BlockedCommentersActivity.class));
                return true;
            }
            return false;
        }

        @Override
        public void onPause() {
            // Saving also happens when the blocked accounts screen opens on top of this one.
            this.savePreferences();
            super.onPause();
        }

        @Override
        public void onStart() {
            super.onStart();
            // Runs after super.onStart, and on every return to this screen.
            this.loadPreferences();
        }
    }
}
