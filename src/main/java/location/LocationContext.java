package location;

import yo.lib.mp.model.location.Location;
import yo.lib.mp.model.location.LocationManager;
import yo.lib.mp.model.location.moment.MomentModel;

/**
 * The location a screen shows and the moment it shows it at: the moment model holds the moment
 * and the weather at it. The timeline is the same model, as the time controls reach it.
 */
public class LocationContext {
    private final Location location;
    private final MomentModel momentModel;

    public LocationContext(Location location) {
        this.location = location;
        this.momentModel = new MomentModel(location, "locationContext");
    }

    public Location getLocation() {
        return location;
    }

    /** The location the screen shows: the selected one. */
    public Location getSelectedLocation() {
        return location;
    }

    public MomentModel getMomentModel() {
        return momentModel;
    }

    public LocationManager getLocationManager() {
        return location.getLocationManager();
    }

    /** The moment model: the screen's current moment and the weather at it. */
    public MomentModel getCurrent() {
        return momentModel;
    }

    public MomentModel getTimeline() {
        return momentModel;
    }

    public void dispose() {
        momentModel.dispose();
    }
}
