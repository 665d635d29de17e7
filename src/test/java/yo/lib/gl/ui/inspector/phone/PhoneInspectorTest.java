/*
 * Starts the main activity against stub weather and location servers, opens the inspector folder
 * on the home screen's stage and reads every text label it shows. The first test compares those
 * labels with WeatherUtil's formatting of the inspector's own moment model, so it does not depend
 * on the stub's values. The second moves the app clock through the GMT correction option, picks a
 * location through the search activity and checks the day length. tearDown resets the time-format
 * correction afterwards.
 */
package yo.lib.gl.ui.inspector.phone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.alarm.HomeScreen;
import app.time.TimeFormat;
import inspector.InspectorFolderController;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;
import text.TextLabel;
import yo.activity.MainActivity;
import yo.app.R;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.moment.MomentModel;
import yo.lib.mp.model.options.GeneralOptions;
import yo.lib.mp.model.weather.WeatherUtil;
import yo.location.ui.mp.search.PhoneLocationSearchActivity;
import yo.start.LocationServerRule;
import yo.start.Waits;
import yo.start.WeatherServerRule;

@RunWith(RobolectricTestRunner.class)
public class PhoneInspectorTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();
    @Rule
    public final LocationServerRule locations = new LocationServerRule();

    /** After the start, the opened inspector folder on the home screen's stage shows the loaded weather, line by line. */
    @Test
    public void showsTheLoadedWeather() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the activity to finish starting, then idles the main looper so posted UI work
        // runs before the inspector opens.
        Waits.untilStarted(activity);
        shadowOf(Looper.getMainLooper()).idle();
        InspectorFolderController controller = openInspector(activity);
        // The moment model comes from the inspector itself, so the expected strings are formatted
        // from the same weather it displays.
        MomentModel momentModel = controller.getInspector().momentModel;

        List<String> texts = new ArrayList<>();
        collectTexts(controller.getInspector(), texts);
        assertTrue(controller.getInspector().isVisible());
        // Temperature and humidity must appear as whole labels; for pressure, dew point, update
        // time and day length, only the label prefix is matched.
        assertTrue(texts.toString(), texts.contains(WeatherUtil.INSTANCE.formatTemperature(momentModel.weather, false, false)));
        assertTrue(texts.toString(), texts.contains(WeatherUtil.INSTANCE.formatHumidity(momentModel.weather)));
        for (String line : new String[]{"Pressure ", "Dew point ", "Updated ", "Day length "}) {
            assertTrue(line + " in " + texts, texts.stream().anyMatch(t -> t.startsWith(line)));
        }
        // The wind speed unit shows up as a label of its own.
        assertTrue(texts.toString(), texts.contains("m/s"));
        controller.getInspector().dispose();
    }

    /**
     * Longyearbyen (78.2° N, zone +1), picked in the location search, on 18 April 2026 (the device
     * clock put there by the app's GMT correction option): the sun rises at 00:39 and does not set
     * before midnight, so the day lasts 23:21.
     */
    @Test
    public void dayLengthRunsFromTheSunriseToTheEndOfADayWithoutSunset() throws Exception {
        long noon = Instant.parse("2026-04-18T11:00:00Z").toEpochMilli();
        // The correction is the difference in minutes from the real clock to the target instant;
        // floorDiv rounds toward negative infinity, so -90.5 minutes becomes -91, not -90.
        GeneralOptions.INSTANCE.setGmtCorrectionMinutes((int) Math.floorDiv(noon - System.currentTimeMillis(), 60_000L));
        // Saved before the activity is built, so that its start reads the corrected clock.
        YoModel.options.save();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
        // The search activity is built separately; the name typed into its editor is looked up
        // through the location server rule.
        PhoneLocationSearchActivity search = Robolectric.buildActivity(PhoneLocationSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.editor)).setText("Longyearbyen");
        RecyclerView list = search.findViewById(R.id.suggestion_list);
        // Waits for exactly one suggestion; clicking it selects the location and finishes the
        // search activity.
        Waits.until(() -> list.getChildCount() == 1, 30);
        list.getChildAt(0).performClick();
        Waits.until(search::isFinishing, 30);
        // Waits for the main activity again after the selection, then idles before the inspector
        // is read.
        Waits.untilStarted(activity);
        shadowOf(Looper.getMainLooper()).idle();

        InspectorFolderController controller = openInspector(activity);
        List<String> texts = new ArrayList<>();
        collectTexts(controller.getInspector(), texts);
        assertTrue(texts.toString(), texts.contains("Day length 23:21"));
        controller.getInspector().dispose();
    }

    @After
    public void tearDown() {
        // Resets the time-format correction, so later tests see the uncorrected clock.
        TimeFormat.setGmtCorrectionMinutes(0);
    }

    /** Opens the inspector folder over the home screen's stage, for the selected location's moment. */
    private static InspectorFolderController openInspector(MainActivity activity) {
        // The current fragment must be the home screen, or the cast fails.
        HomeScreen home = (HomeScreen) activity.getCurrentFragment();
        InspectorFolderController controller = new InspectorFolderController(home.getAppActivity().getLocationContext().getMomentModel());
        home.getEngine().getRenderer().getStage().addChild(controller.getFolderView());
        // finishSwipe(true) completes the opening swipe, so the inspector is visible without any
        // gesture.
        controller.finishSwipe(true);
        return controller;
    }

    /**
     * Walks the display tree depth first, parent before children, and adds the text of every
     * TextLabel; an object that is both a label and a container also has its children visited.
     */
    private static void collectTexts(DisplayObject object, List<String> texts) {
        if (object instanceof TextLabel) {
            texts.add(((TextLabel) object).getText());
        }
        if (object instanceof Container) {
            for (DisplayObject child : ((Container) object).getChildren()) {
                collectTexts(child, texts);
            }
        }
    }
}
