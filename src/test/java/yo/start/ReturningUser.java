package yo.start;

import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.GeneralOptions;

/**
 * Stores the options a returning user has: the first start's tutorials done and the report-weather
 * button seen, so the app starts without their guides. first() stores a first start's tutorials
 * (not done).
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

    private static void store(boolean done) {
        GeneralOptions.INSTANCE.setTutorialComplete(done);
        GeneralOptions.INSTANCE.setTutorialInspectorComplete(done);
        GeneralOptions.markFeatureSeen("reportWeatherButton");
        YoModel.options.save();
    }
}
