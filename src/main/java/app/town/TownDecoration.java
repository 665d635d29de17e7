package app.town;

import yo.lib.mp.gl.landscape.core.LandscapePart;

/**
 * Stand-in for the town's holiday decorations (garlands, lights): a part named "decoration"; no art is drawn.
 */
public class TownDecoration extends LandscapePart {
    public TownDecoration() {
        super("decoration");
    }
}
