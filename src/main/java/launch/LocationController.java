package launch;

import tvui.TvController;

/**
 * Selects locations on a TV screen's controller: selectLocation changes the controller's location
 * (its info is loaded first when not known). isReady() is true once no change is running. After
 * dispose nothing more is selected.
 */
public class LocationController {
    private final TvController controller;
    private boolean disposed;

    public LocationController(TvController controller) {
        this.controller = controller;
    }

    public void selectLocation(String locationId) {
        if (this.disposed) {
            return;
        }
        this.controller.changeLocation(locationId, false);
    }

    public boolean isReady() {
        return !this.disposed && !this.controller.isBusy();
    }

    public void dispose() {
        this.disposed = true;
    }
}
