package location;

import weather.WeatherProviderInfo;

import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.LocationInfo;

/**
 * The weather settings of the selected location: load() takes its info; the forecast summary
 * names the forecast provider chosen for it (else "Default").
 */
public final class LocationWeatherModel {
    private LocationInfo info;

    public void load() {
        info = YoModel.INSTANCE.getLocationManager().current().getInfo();
    }

    public LocationInfo getLocationInfo() {
        return info;
    }

    public String getForecastProviderSummary() {
        return WeatherProviderInfo.providerSummary(info, "forecast");
    }
}
