/*
 * Runnable that calls HomeScreen.updateLocation with the host and location manager captured when
 * it was built, so the update can run later on whatever thread it is posted to.
 */
package app.alarm;

import yo.lib.mp.model.location.LocationManager;

public final class LocationUpdateRunnable implements Runnable {
    public final HomeScreen host;
    public final LocationManager locationManager;

    public LocationUpdateRunnable(HomeScreen homeScreen, LocationManager locationManager) {
        this.host = homeScreen;
        this.locationManager = locationManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HomeScreen.updateLocation(this.host, this.locationManager);
    }
}
