package yo.lib.gl.town.street;

/**
 * A named way in and out of the street (a door, a passage): men come into the scene at gates
 * and leave through them; cars may stop at them.
 */
public class GateLocation extends StreetLocation {
    public GateLocation(String name) {
        this.name = name;
    }
}
