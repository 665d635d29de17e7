package yo.lib.gl.town.street;

/**
 * A place on a road where a man's route starts or ends: x in screen pixels (vector x times the
 * vector scale), z the depth on the road. A named location can be found with
 * StreetLife.getLocation.
 */
public class StreetLocation {
    public Road road;
    public float x;
    public float z;
    public String name;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + name + ", x=" + x + ", z=" + z + ")";
    }
}
