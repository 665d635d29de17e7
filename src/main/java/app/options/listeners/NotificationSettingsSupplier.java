/*
 * Adapts a lookup to Kotlin's Function0 so it can be called with no arguments: invoke returns,
 * typed as Object, whatever the fragment's static getNotificationSetting yields for the owner and
 * key fixed at construction.
 */
package app.options.listeners;

import yo.host.ui.options.NotificationSettingsActivity;

public final class NotificationSettingsSupplier implements kotlin.jvm.functions.Function0 {
    public final NotificationSettingsActivity.NotificationSettingsFragment owner;
    public final String key;

    public NotificationSettingsSupplier(NotificationSettingsActivity.NotificationSettingsFragment notificationSettingsFragment, String str) {
        this.owner = notificationSettingsFragment;
        this.key = str;
    }

    @Override
    public final Object invoke() {
        return NotificationSettingsActivity.NotificationSettingsFragment.getNotificationSetting(this.owner, this.key);
    }
}
