package yo.lib.gl.town.bench;

import yo.lib.gl.town.street.StreetLocation;

/**
 * The place in front of a reserved bench seat, where a man's route to the bench ends.
 */
public class BenchLocation extends StreetLocation {
    public final StreetBenchPart.Seat seat;

    public BenchLocation(StreetBenchPart.Seat seat) {
        this.seat = seat;
    }
}
