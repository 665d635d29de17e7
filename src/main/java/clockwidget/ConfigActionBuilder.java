/*
 * Supplies a ClockWidgetController's settings PendingIntent as an ActionBuilder, calling
 * getSettingsPendingIntent each time build runs.
 */
package clockwidget;

import android.app.PendingIntent;

import actions.ActionBuilder;

public final class ConfigActionBuilder implements ActionBuilder {
    public final ClockWidgetController controller;

    public ConfigActionBuilder(ClockWidgetController controller) {
        this.controller = controller;
    }

    @Override
    public final PendingIntent build() {
        return ClockWidgetController.getSettingsPendingIntent(this.controller);
    }
}
