package yo.lib.gl.town.street;

/**
 * A crossing of a street and an avenue, given by their indices among the street life's streets
 * and avenues; StreetLife.initMap resolves them and lists the crossing on both roads.
 */
public class Intersection {
    public final int streetIndex;
    public final int avenueIndex;
    public Road street;
    public Road avenue;

    public Intersection(int streetIndex, int avenueIndex) {
        this.streetIndex = streetIndex;
        this.avenueIndex = avenueIndex;
    }
}
