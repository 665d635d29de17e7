package holiday;

import yo.lib.mp.gl.landscape.core.LandscapePart;

/**
 * Stand-in for the New Year tree: a part at a distance, drawn from its symbol (the part's name
 * when symbolName is null); no art is drawn.
 */
public class NewYearTreePart extends LandscapePart {
    public final String symbolName;

    public NewYearTreePart(float distance, String name, String symbolName) {
        super(name);
        this.symbolName = symbolName != null ? symbolName : name;
        setDistance(distance);
    }
}
