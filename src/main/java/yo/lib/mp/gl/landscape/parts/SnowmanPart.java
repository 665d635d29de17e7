package yo.lib.mp.gl.landscape.parts;

import yo.lib.mp.gl.landscape.core.LandscapePart;

/**
 * Stand-in for the landscape engine's snowman: a part named after its symbol; no art is drawn.
 */
public class SnowmanPart extends LandscapePart {
    public SnowmanPart(String name) {
        super(name);
    }
}
