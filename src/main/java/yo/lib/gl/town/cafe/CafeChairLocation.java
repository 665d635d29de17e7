package yo.lib.gl.town.cafe;

import yo.lib.gl.town.street.Road;
import yo.lib.gl.town.street.StreetLocation;

/**
 * A chair of a street cafe as a place on a road: the chair stands at (chairX, chairY) on the
 * screen, a man reaches it at (x, entranceY) and sits facing direction (1 left, 2 right); cafe
 * and table are the ones it belongs to.
 */
public class CafeChairLocation extends StreetLocation {
    public final float chairX;
    public final float chairY;
    public final float entranceY;
    public final int direction;
    public Cafe cafe;
    public CafeTable table;

    public CafeChairLocation(String name, Road street, float chairX, float chairY, float x, float entranceY,
            int direction) {
        this.name = name;
        this.road = street;
        this.chairX = chairX;
        this.chairY = chairY;
        this.x = x;
        this.z = street.z1;
        this.entranceY = entranceY;
        this.direction = direction;
    }
}
