package yo.lib.gl.ui.inspector.phone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.alarm.HomeScreen;
import inspector.InspectorFolderController;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;
import text.TextLabel;
import yo.activity.MainActivity;
import yo.lib.mp.model.location.moment.MomentModel;
import yo.lib.mp.model.weather.WeatherUtil;
import yo.start.Waits;
import yo.start.WeatherServerRule;

@RunWith(RobolectricTestRunner.class)
public class PhoneInspectorTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    /** After the start, the opened inspector folder on the home screen's stage shows the loaded weather, line by line. */
    @Test
    public void showsTheLoadedWeather() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
        shadowOf(Looper.getMainLooper()).idle();
        HomeScreen home = (HomeScreen) activity.getCurrentFragment();

        MomentModel momentModel = home.getAppActivity().getLocationContext().getMomentModel();
        InspectorFolderController controller = new InspectorFolderController(momentModel);
        home.getEngine().getRenderer().getStage().addChild(controller.getFolderView());
        controller.finishSwipe(true);

        List<String> texts = new ArrayList<>();
        collectTexts(controller.getInspector(), texts);
        assertTrue(controller.getInspector().isVisible());
        assertTrue(texts.toString(), texts.contains(WeatherUtil.INSTANCE.formatTemperature(momentModel.weather, false, false)));
        assertTrue(texts.toString(), texts.contains(WeatherUtil.INSTANCE.formatHumidity(momentModel.weather)));
        for (String line : new String[]{"Pressure ", "Dew point ", "Updated ", "Day length "}) {
            assertTrue(line + " in " + texts, texts.stream().anyMatch(t -> t.startsWith(line)));
        }
        assertTrue(texts.toString(), texts.contains("m/s"));
        controller.getInspector().dispose();
    }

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
