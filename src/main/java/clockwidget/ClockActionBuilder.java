/*
 * Exposes a ClockWidgetController through ActionBuilder, with build returning the result of the
 * controller's getAlarmPendingIntentAlt each time it runs.
 */
package clockwidget;

import android.app.PendingIntent;

import actions.ActionBuilder;

public final class ClockActionBuilder implements ActionBuilder {
    public final ClockWidgetController controller;

    public ClockActionBuilder(ClockWidgetController controller) {
        this.controller = controller;
    }

    @Override
    public final PendingIntent build() {
        return ClockWidgetController.getAlarmPendingIntentAlt(this.controller);
    }
}
