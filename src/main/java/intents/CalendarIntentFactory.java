package intents;

import android.app.PendingIntent;

import yo.lib.mp.model.location.LocationInfo;

/**
 * Makes the PendingIntent of a tap on one forecast item of a widget: the item id, whether it opens the
 * app on the item's moment (else a broadcast to the widget), the location and the item's time.
 */
public interface CalendarIntentFactory {
    PendingIntent create(int itemId, boolean openMoment, LocationInfo locationInfo, long time);
}
