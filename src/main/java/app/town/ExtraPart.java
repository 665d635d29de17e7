package app.town;

import yo.lib.mp.gl.landscape.core.LandscapePart;

/**
 * Stand-in for the town's extra far scenery: a part named "extra"; no art is drawn.
 */
public class ExtraPart extends LandscapePart {
    public ExtraPart() {
        super("extra");
    }
}
