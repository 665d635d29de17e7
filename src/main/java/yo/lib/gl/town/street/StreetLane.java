package yo.lib.gl.town.street;

import java.util.List;

/**
 * A car lane of a car street: its direction (1 to the right, 2 to the left), its depth from z1
 * to z2, and the places where its cars may stop (pois, null when none).
 */
public class StreetLane {
    public final int direction;
    public final float z1;
    public final float z2;
    public List<StreetLocation> pois;

    public StreetLane(int direction, float z1, float z2) {
        this.direction = direction;
        this.z1 = z1;
        this.z2 = z2;
    }
}
