package yo.host.ui.options;

import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.SwitchPreferenceCompat;

import app.alarm3.WidgetFeatures;
import app.base.BaseActivity;
import app.host.HostApp;
import app.options.listeners.SettingsPreferenceFragment;

import i18n.Localizer;

import kotlin.Unit;

import platform.AppInfo;

import yo.app.R;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.SoundOptions;

/**
 * The notification settings screen, reached by its manifest entry. Rows: the offer to remove the
 * limitations (free licence only), a warning whose button opens the system's notification
 * settings (only while notifications are blocked for the app), the temperature notification
 * switch (only while the ongoing notification is available) and the sound volume, previewed with
 * the rain sound. Values are loaded on every start and stored on every pause.
 */
public class NotificationSettingsActivity extends BaseActivity {
    public NotificationSettingsActivity() {
        super(HostApp.getInstance().readyGate, android.R.id.content);
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        setTitle(Localizer.translate("Notifications"));
    }

    @Override
    protected Fragment doCreateFragment(Bundle savedInstanceState) {
        return new NotificationSettingsFragment();
    }

    public static class NotificationSettingsFragment extends SettingsPreferenceFragment {
        /** The stored value of a row: the switch's state or the volume in percent. */
        public static Object getNotificationSetting(NotificationSettingsFragment fragment, String key) {
            return "temperature_notification".equals(key) ? (Object) WidgetFeatures.option.isEnabled() : (Object) Math.round(SoundOptions.INSTANCE.getVolume() * 100);
        }

        @Override
        protected void setupPreferences(Bundle savedInstanceState) {
            addPreferencesFromResource(R.xml.notification_settings);
            AlertPreference alert = findPreference("alert");
            alert.setText(Localizer.translate("Notifications are turned off for the app"));
            alert.setClickListener(() -> {
                AppInfo.openNotificationSettings(requireContext());
                return Unit.INSTANCE;
            });
            findPreference("temperature_notification").setTitle(Localizer.translate("Temperature in the status bar"));
            findPreference("sound_volume").setTitle(Localizer.translate("Sound volume"));
        }

        @Override
        public void onStart() {
            super.onStart();
            findPreference("subscription").setVisible(YoModel.INSTANCE.getLicenseManager().isFree());
            findPreference("alert").setVisible(!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled());
            SwitchPreferenceCompat temperature = findPreference("temperature_notification");
            temperature.setVisible(WidgetFeatures.isAvailable());
            temperature.setChecked((Boolean) getNotificationSetting(this, "temperature_notification"));
            SoundPreference sound = findPreference("sound_volume");
            sound.setSavedProgress((Integer) getNotificationSetting(this, "sound_volume"));
        }

        @Override
        public void onPause() {
            WidgetFeatures.option.setEnabled(((SwitchPreferenceCompat) findPreference("temperature_notification")).isChecked());
            SoundOptions.INSTANCE.setVolume(((SoundPreference) findPreference("sound_volume")).getProgress() / 100f);
            YoModel.options.apply();
            super.onPause();
        }
    }
}
