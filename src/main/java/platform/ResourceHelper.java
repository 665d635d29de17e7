package platform;

import android.content.res.Resources;

/** Reads dimension resources in dp. */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    /** The dimension in dp (rounded). */
    public static int dimensionOf(Resources resources, int id) {
        return Math.round(resources.getDimension(id) / resources.getDisplayMetrics().density);
    }
}
