package app.town;

import yo.lib.mp.gl.landscape.core.LandscapePart;

/**
 * Stand-in for the town's optional scenery, shown when the landscape's feature switch is on: a part named "optional"; no art is drawn.
 */
public class OptionalPart extends LandscapePart {
    public OptionalPart() {
        super("optional");
    }
}
