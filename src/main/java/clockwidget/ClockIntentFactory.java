/*
 * Implements IntentFactory by passing create's id, flag, location info and time unchanged to
 * ClockWidgetController.getMomentPendingIntent for the held controller and returning its
 * PendingIntent.
 */
package clockwidget;

import android.app.PendingIntent;

import yo.lib.mp.model.location.LocationInfo;

import intents.IntentFactory;

public final class ClockIntentFactory implements IntentFactory {
    public final ClockWidgetController controller;

    public ClockIntentFactory(ClockWidgetController controller) {
        this.controller = controller;
    }

    @Override
    public final PendingIntent create(int id, boolean flag, LocationInfo locationInfo, long time) {
        return ClockWidgetController.getMomentPendingIntent(this.controller, id, flag, locationInfo, time);
    }
}
