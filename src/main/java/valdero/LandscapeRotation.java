/*
 * Reads a landscape's default rotation from its manifest's default view; the public method only
 * delegates to the private reader.
 */
package valdero;

import yo.lib.mp.model.landscape.LandscapeInfo;

public final class LandscapeRotation {
    public static final int getDefaultRotation(LandscapeInfo landscapeInfo) {
        return readDefaultRotation(landscapeInfo);
    }

    private static final int readDefaultRotation(LandscapeInfo landscapeInfo) {
        return landscapeInfo.getManifest().getDefaultView().getRotation();
    }
}
