package valdero;

import yo.lib.mp.model.landscape.LandscapeInfo;

/**
 * The colour the editor's preview gives a landscape's sky: a clear day-sky blue when the
 * landscape wants its sky drawn (the photo's sky is erased), else transparent (0), so the
 * photo's own pixels are all that shows.
 */
public final class SkyColorUtil {
    /** A clear day sky. */
    static final int DAY_SKY = 0xff6ea8dc;

    private SkyColorUtil() {
    }

    public static int getSkyColor(LandscapeInfo info) {
        return info.getManifest().getDefaultView().getWantSky() ? DAY_SKY : 0;
    }
}
