package yo.lib.mp.gl.landscape.parts;

import yo.lib.mp.gl.landscape.core.Landscape;
import yo.lib.mp.gl.landscape.core.LandscapePart;

/**
 * Stand-in for the landscape engine's season book: the root part of a scene whose art changes
 * with the season. attach(landscape, layer) binds it to the landscape and the layer it draws in;
 * no art is drawn.
 */
public class SeasonBookPart extends LandscapePart {
    private int layer;

    public SeasonBookPart(String name) {
        super(name);
    }

    public void attach(Landscape landscape, int layer) {
        this.landscape = landscape;
        this.layer = layer;
    }

    public int getLayer() {
        return layer;
    }
}
