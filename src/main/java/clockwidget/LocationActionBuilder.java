/*
 * Provides a ClockWidgetController's location PendingIntent through the ActionBuilder interface,
 * calling getLocationPendingIntent on each build.
 */
package clockwidget;

import android.app.PendingIntent;

import actions.ActionBuilder;

public final class LocationActionBuilder implements ActionBuilder {
    public final ClockWidgetController controller;

    public LocationActionBuilder(ClockWidgetController controller) {
        this.controller = controller;
    }

    @Override
    public final PendingIntent build() {
        return ClockWidgetController.getLocationPendingIntent(this.controller);
    }
}
