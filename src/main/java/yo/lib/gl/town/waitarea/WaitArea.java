package yo.lib.gl.town.waitarea;

import java.util.ArrayList;
import java.util.List;

import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.Rectangle;
import yo.lib.gl.town.man.Man;
import yo.lib.gl.town.street.Road;
import yo.lib.gl.town.street.StreetLife;
import yo.lib.gl.town.street.StreetLocation;

/**
 * A place on a street where men stand and wait (for a train), from x1 to x2 (screen pixels) and
 * from depth z1 to z2. Its display object, named "area" and its number in the street life, spans
 * the area. Men who reach the area (enter) stand there until they are disposed.
 */
public class WaitArea {
    /** A place inside the area, where a man's route ends. */
    public static class Location extends StreetLocation {
        public final WaitArea area;

        Location(WaitArea area) {
            this.area = area;
        }
    }

    public final String name;
    public final Container dob = new Container();
    private final StreetLife streetLife;
    private final Road street;
    private final float x1;
    private final float z1;
    private final float x2;
    private final float z2;
    private final List<Man> men = new ArrayList<>();

    public WaitArea(StreetLife streetLife, Road street, float x1, float z1, float x2, float z2) {
        this.streetLife = streetLife;
        this.street = street;
        this.x1 = x1;
        this.z1 = z1;
        this.x2 = x2;
        this.z2 = z2;
        name = "area" + (streetLife.getWaitAreas().size() + 1);
        dob.name = name;
        dob.setX(x1);
        dob.setHitRect(new Rectangle(0, 0, x2 - x1, 0));
        streetLife.getContainer().addChild(dob);
    }

    public Location randomizeEntranceLocation() {
        Location location = new Location(this);
        location.road = street;
        location.x = x1 + (float) Math.random() * (x2 - x1);
        location.z = z1 + (float) Math.random() * (z2 - z1);
        return location;
    }

    /** The man stands at the location in the area. */
    public void enter(Man man, StreetLocation location) {
        man.setRoad(street);
        man.setScreenX(location.x);
        man.setWorldZ(location.z);
        man.reflectZ();
        men.add(man);
    }

    /** The men standing in the area now. */
    public List<Man> getMen() {
        men.removeIf(Man::isDisposed);
        return men;
    }

    public void disposeAllMen() {
        for (Man man : new ArrayList<>(men)) {
            man.dispose();
        }
        men.clear();
    }
}
