/*
 * Location suggestion provider that answers only on TV. query delegates to the parent while
 * DeviceProfile.isTv is set and returns null otherwise.
 */
package yo.tv;

import android.database.Cursor;
import android.net.Uri;

import device.DeviceProfile;
import logging.Log2;

import yo.host.ui.location.organizer.LocationSuggestionProvider;

public class TvLocationSuggestionProvider extends LocationSuggestionProvider {
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log2.log("TvLocationSuggestionProvider.query(), DeviceProfile.isTv=" + DeviceProfile.isTv);
        // TvActivity's constructor and TvFragment.onCreate set this flag to true.
        if (DeviceProfile.isTv) {
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        return null;
    }
}
