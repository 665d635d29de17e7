/*
 * Wraps a ClockWidgetController as an ActionBuilder whose build delegates to
 * getAlarmPendingIntentAlt, so the intent is obtained on each call rather than stored.
 */
package clockwidget;

import android.app.PendingIntent;

import actions.ActionBuilder;

public final class CalendarActionBuilder implements ActionBuilder {
    public final ClockWidgetController controller;

    public CalendarActionBuilder(ClockWidgetController controller) {
        this.controller = controller;
    }

    @Override
    public final PendingIntent build() {
        return ClockWidgetController.getAlarmPendingIntentAlt(this.controller);
    }
}
