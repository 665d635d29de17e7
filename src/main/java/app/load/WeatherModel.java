package app.load;

import rs.lib.mp.event.EventListener;
import widgetdata.WidgetRecords;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.LocationManager;

/**
 * The weather model the host holds: the location manager and the tracking of the selected
 * location. startTracking() follows geo-location fixes, so a moving "#home" re-resolves and loads
 * the new place's weather; refresh() reloads the selected location's weather from the server.
 */
public class WeatherModel {
    private boolean tracking;
    private final WidgetRecords widgetModel = new WidgetRecords();

    private final EventListener<Object> geoListener = e -> getLocationManager().current().refresh();

    public LocationManager getLocationManager() {
        return YoModel.INSTANCE.getLocationManager();
    }

    /** The placed home-screen widgets. */
    public WidgetRecords getWidgetModel() {
        return widgetModel;
    }

    public LocationManager getLocations() {
        return getLocationManager();
    }

    public void startTracking() {
        if (this.tracking) {
            return;
        }
        this.tracking = true;
        getLocationManager().getGeoLocationInfo().onChange.add(this.geoListener);
    }

    public void stopTracking() {
        if (!this.tracking) {
            return;
        }
        this.tracking = false;
        getLocationManager().getGeoLocationInfo().onChange.remove(this.geoListener);
    }

    public void refresh() {
        getLocationManager().current().weather.load(true);
    }
}
