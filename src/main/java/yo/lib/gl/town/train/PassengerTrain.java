package yo.lib.gl.town.train;

/**
 * A passenger train at the town's station; its passenger density (0 to 1) tells how full it is:
 * density times 12 people get off when it arrives.
 */
public class PassengerTrain {
    private final float passengerDensity;

    public PassengerTrain(float passengerDensity) {
        this.passengerDensity = passengerDensity;
    }

    public float getPassengerDensity() {
        return passengerDensity;
    }
}
