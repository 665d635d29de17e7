package launch;

import android.content.Intent;

import yo.activity.YoActivityInputException;
import yo.lib.mp.model.location.LocationId;

/**
 * What the intent that started a screen asks for: the location to show (extra "locationId", as
 * MainIntents puts it), in its normal form. parse() keeps what it could read and throws when the
 * extra is there but is no location id.
 */
public class ActivityInput {
    public String locationId;

    public void parse(Intent intent) throws YoActivityInputException {
        if (intent == null || !intent.hasExtra("locationId")) {
            return;
        }
        String id = LocationId.normalizeIdOrNull(intent.getStringExtra("locationId"));
        if (id == null) {
            throw new YoActivityInputException("Bad location id: " + intent.getStringExtra("locationId"));
        }
        this.locationId = id;
    }
}
