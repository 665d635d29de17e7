package yo.lib.gl.town.cafe;

/**
 * A table of a street cafe, named after its display object.
 */
public class CafeTable {
    public final String name;

    public CafeTable(String name) {
        this.name = name;
    }
}
