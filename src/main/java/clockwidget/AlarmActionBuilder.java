/*
 * Adapts a ClockWidgetController to ActionBuilder; each build call returns whatever the
 * controller's static getAlarmPendingIntentAlt produces at that moment.
 */
package clockwidget;

import android.app.PendingIntent;

import actions.ActionBuilder;

public final class AlarmActionBuilder implements ActionBuilder {
    public final ClockWidgetController controller;

    public AlarmActionBuilder(ClockWidgetController controller) {
        this.controller = controller;
    }

    @Override
    public final PendingIntent build() {
        return ClockWidgetController.getAlarmPendingIntentAlt(this.controller);
    }
}
