package weather;

import i18n.Localizer;

import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.weather.WeatherManager;

/**
 * Tells which provider gives a location's current weather: the one the user chose, else
 * "Default".
 */
public final class WeatherProviderInfo {
    private final LocationInfo info;

    public WeatherProviderInfo(LocationInfo info) {
        this.info = info;
    }

    public String getSummary() {
        return providerSummary(info, "current");
    }

    /** The name of the provider chosen for the location and request, else "Default". */
    public static String providerSummary(LocationInfo info, String requestId) {
        String providerId = YoModel.INSTANCE.getLocationManager().findSelectedProviderId(info.getId(), requestId);
        return providerId == null ? Localizer.translate("Default") : WeatherManager.getProviderName(requestId, providerId);
    }
}
