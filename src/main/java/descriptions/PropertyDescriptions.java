/*
 * Builds the description texts from the location's name, which is read on each call.
 */
package descriptions;

import i18n.Localizer;

import yo.lib.mp.model.location.LocationInfo;

/**
 * Descriptions of weather-settings rows whose summary is empty, for the selected location.
 */
public final class PropertyDescriptions {
    private final LocationInfo info;

    public PropertyDescriptions(LocationInfo info) {
        this.info = info;
    }

    public CharSequence getCurrentDescription() {
        // Each phrase is translated on its own and then joined, e.g. "Default: the weather station
        // nearest to " plus the name when no translation is known.
        return Localizer.translate("Default") + ": " + Localizer.translate("the weather station nearest to") + " " + info.getName();
    }

    public CharSequence getLocationDescription() {
        return Localizer.translate("Weather providers for") + " " + info.getName();
    }
}
