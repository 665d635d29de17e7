package app.location;

import android.content.Context;

/**
 * Stand-in for the fused location provider named by id ("google_fused", "huawei_fused"): no
 * platform location service runs here, so it never reports a location.
 */
public class LocationService {
    public final Context context;
    public final String id;

    public LocationService(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
