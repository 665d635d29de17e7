package yo.lib.gl.town.car;

import yo.lib.gl.town.street.StreetLife;

/**
 * A yellow sedan; with taxi on it shows the taxi sign on its roof ("taxiSign").
 */
public class Taxi extends Car {
    public boolean taxi = true;

    public Taxi(StreetLife streetLife) {
        super(streetLife, "TaxiSymbol", 150f, 13f, 70f, -28f);
        color1 = 0xf7c325;
    }

    @Override
    protected void doStageAdded() {
        super.doStageAdded();
        showChild("taxiSign", taxi);
    }
}
