package units;

import java.util.LinkedHashMap;
import java.util.Map;

import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.UnitOptions;

/**
 * A named set of units, one per aspect, plus the pressure level ("sea" or "location"). The
 * built-in systems are fixed; the "custom" one is the user's own: its units are kept in the
 * options (falling back to metric), and save() applies and stores the options.
 */
public final class UnitSystem {
    private final String id;
    private final String name;
    private final Map<String, String> units = new LinkedHashMap<>();

    UnitSystem(String id, String name, String temperature, String windSpeed, String pressure, String distance, String pressureLevel) {
        this.id = id;
        this.name = name;
        units.put("temperature", temperature);
        units.put("wind_speed", windSpeed);
        units.put("pressure", pressure);
        units.put("distance", distance);
        units.put("pressureLevel", pressureLevel);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUnit(String aspectId) {
        String stored = isCustom() ? UnitOptions.INSTANCE.getCustomUnit(aspectId) : null;
        return stored != null ? stored : units.get(aspectId);
    }

    public void setUnit(String aspectId, String unitId) {
        if (isCustom()) {
            UnitOptions.INSTANCE.setCustomUnit(aspectId, unitId);
        }
    }

    public String getPressureLevel() {
        return getUnit("pressureLevel");
    }

    public void setPressureLevel(String pressureLevel) {
        setUnit("pressureLevel", pressureLevel);
    }

    private boolean isCustom() {
        return "custom".equals(id);
    }

    public void save() {
        YoModel.options.apply();
    }
}
