/*
 * Builds a landscape part holding one hill layer per entry of HillDistances. Each hill gets a clip
 * name numbered from 1, for example index 0 gives "hill1_mc" at distance 3000. It uses that
 * distance both to construct the hill and as its parallax distance, and marks every hill to show
 * snow in winter.
 */
package app.landscape;

import yo.lib.mp.gl.landscape.core.LandscapePart;
import yo.lib.mp.gl.landscape.parts.HillPart;

public final class DistantHillsLandscape extends LandscapePart {
    public DistantHillsLandscape() {
        super("distantHills_mc", null, 2, null);
        int count = HillDistances.getDistances().length;
        for (int i = 0; i < count; i++) {
            float distance = HillDistances.getDistances()[i];
            HillPart hill = new HillPart("hill" + (i + 1) + "_mc", distance);
            hill.setParallaxDistance(distance);
            hill.snowInWinter = true;
            add(hill);
        }
    }
}
