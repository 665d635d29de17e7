package yo.lib.gl.town.cafe;

import java.util.ArrayList;
import java.util.List;

import yo.lib.gl.town.street.StreetLife;

/**
 * A street cafe of a street life: its tables and the chairs around them.
 */
public class Cafe {
    public final StreetLife streetLife;
    public final List<CafeTable> tables = new ArrayList<>();
    public final List<CafeChairLocation> chairs = new ArrayList<>();

    public Cafe(StreetLife streetLife) {
        this.streetLife = streetLife;
    }

    public void addTable(CafeTable table) {
        tables.add(table);
    }

    public void addChair(CafeChairLocation chair) {
        chairs.add(chair);
    }
}
