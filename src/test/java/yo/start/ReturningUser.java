package yo.start;

import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.LocationManager;
import yo.lib.mp.model.location.LocationRepository;
import yo.lib.mp.model.options.GeneralOptions;

/**
 * Stores the options a returning user has: the first start's tutorials done and the report-weather
 * button seen, and a fixed home chosen (the built-in location), stored as the location manager
 * stores its choices, so the app starts without their guides. first() stores a first start's
 * tutorials (not done); noHome() stores location choices without a fixed home.
 */
public final class ReturningUser {

    private ReturningUser() {
    }

    public static void mark() {
        store(true);
    }

    public static void first() {
        store(false);
    }

    public static void noHome() {
        new LocationRepository().save();
    }

    private static void store(boolean done) {
        LocationRepository locations = new LocationRepository();
        locations.setHomeId(LocationManager.DEFAULT_HOME_ID);
        locations.save();
        GeneralOptions.INSTANCE.setTutorialComplete(done);
        GeneralOptions.INSTANCE.setTutorialInspectorComplete(done);
        GeneralOptions.markFeatureSeen("reportWeatherButton");
        YoModel.options.save();
    }
}
