package yo.lib.gl.town.man;

import yo.lib.gl.town.street.StreetLife;

/**
 * A woman of the town.
 */
public class Woman extends Man {
    public Woman(StreetLife streetLife) {
        super(streetLife, "woman", new WomanBody());
    }
}
