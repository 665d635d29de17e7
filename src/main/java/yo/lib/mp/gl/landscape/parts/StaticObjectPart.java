package yo.lib.mp.gl.landscape.parts;

import yo.lib.mp.gl.landscape.core.LandscapePart;

/**
 * Stand-in for the landscape engine's still object (a tunnel mouth, asphalt, rails, a river): a
 * part named after its symbol at a distance from the viewer. No art is drawn, so whether it is
 * snowy always (snowAlways) or in winter (snowInWinter) is only kept.
 */
public class StaticObjectPart extends LandscapePart {
    public boolean snowInWinter;
    private boolean snowAlways;

    public StaticObjectPart(String name, float distance) {
        super(name);
        setDistance(distance);
    }

    public boolean isSnowAlways() {
        return snowAlways;
    }

    public void setSnowAlways(boolean snowAlways) {
        this.snowAlways = snowAlways;
    }
}
