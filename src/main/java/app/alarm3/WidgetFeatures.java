package app.alarm3;

import yo.host.service.OngoingNotificationService;
import yo.lib.mp.model.options.SwitchOptions;

/**
 * The temperature notification (the ongoing status-bar weather): available while the host keeps
 * the ongoing notification enabled, and shown unless its option is switched off.
 */
public final class WidgetFeatures {
    public static final SwitchOptions option = new SwitchOptions("temperatureNotification", true);

    private WidgetFeatures() {
    }

    public static boolean isAvailable() {
        return OngoingNotificationService.enabled;
    }
}
