package yo.lib.mp.gl.landscape.parts;

import yo.lib.mp.gl.landscape.core.LandscapePart;

/**
 * Stand-in for the landscape engine's flying birds: a part at a distance, flying over the part
 * named parentName (projected onto its bones group projectedBonesGroupName) up to vectorHeight.
 * No birds are drawn.
 */
public class BirdsPart extends LandscapePart {
    public final String parentName;
    public String projectedBonesGroupName;
    public float vectorHeight;

    public BirdsPart(float distance, String name, String parentName) {
        super(name);
        this.parentName = parentName;
        setDistance(distance);
    }
}
