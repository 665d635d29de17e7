package yo.lib.gl.town.street;

import yo.lib.gl.town.house.Door;

/**
 * A house door as a gate of the street: it lies on the street at the door's x and the street's
 * near edge. isBusy is true while a man goes through it (see StreetDoorScript); carStreet is the
 * car street whose cars may stop at the door (null when none).
 */
public class StreetDoorLocation extends GateLocation {
    public final Door door;
    public final Road carStreet;
    public boolean isBusy;

    public StreetDoorLocation(StreetLife streetLife, Door door, String name, Road street, Road carStreet) {
        super(name);
        this.door = door;
        this.carStreet = carStreet;
        road = street;
        x = door.x * streetLife.getVectorScale();
        z = street.z1;
    }
}
