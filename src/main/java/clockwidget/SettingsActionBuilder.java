/*
 * Exposes the controller's settings PendingIntent as an ActionBuilder; build calls
 * ClockWidgetController.getSettingsPendingIntent again each time.
 */
package clockwidget;

import android.app.PendingIntent;

import actions.ActionBuilder;

public final class SettingsActionBuilder implements ActionBuilder {
    public final ClockWidgetController controller;

    public SettingsActionBuilder(ClockWidgetController controller) {
        this.controller = controller;
    }

    @Override
    public final PendingIntent build() {
        return ClockWidgetController.getSettingsPendingIntent(this.controller);
    }
}
