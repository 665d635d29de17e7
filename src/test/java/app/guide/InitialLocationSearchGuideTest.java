/*
 * Tests the guide shown to a returning user with no fixed home. The app starts with that guide
 * current and a location-search button on the GL screen. Tapping the button starts the phone
 * search activity in home-search mode, and the picked suggestion becomes both the fixed home and
 * the selected location. That removes the button and ends the guide. A pick from the plain search
 * fixes no home, but a home set straight on the location manager and applied ends the guide the
 * same way.
 */
package app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.Point;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.pixi.TouchEvent;
import yo.activity.MainActivity;
import yo.app.R;
import yo.host.ui.AppActivity;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.LocationManager;
import yo.location.ui.mp.search.PhoneLocationSearchActivity;
import yo.location.ui.mp.search.SearchModel.SearchState;
import yo.location.ui.mp.search.view.LocationSearchView;
import yo.start.LocationServerRule;
import yo.start.ReturningUser;
import yo.start.Views;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/** The initial location search guide of a user without a fixed home. */
@RunWith(RobolectricTestRunner.class)
public class InitialLocationSearchGuideTest {
    @Rule
    public final WeatherServerRule weather = new WeatherServerRule();
    /**
     * Location server rule, set up beside the weather one so both wrap every test.
     */
    @Rule
    public final LocationServerRule locations = new LocationServerRule();

    /** The screen's location-search button (ButtonController puts it on the home screen), or null. */
    private static DisplayObject button(AppActivity window) {
        return window.getScreen().getChildByNameOrNull("location-search-button");
    }

    /**
     * The user without a home is set up before the activity exists. The looper is then drained so
     * the guide and its button are in place, and the home screen fragment hands back the
     * AppActivity the tests drive.
     */
    private static AppActivity startWithoutHome() throws Exception {
        ReturningUser.noHome();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(main);
        shadowOf(Looper.getMainLooper()).idle();
        return ((app.alarm.HomeScreen) main.getCurrentFragment()).getAppActivity();
    }

    private static void tap(Stage stage, DisplayObject target) {
        // The tap lands at the target's centre in stage coordinates. For example, a 100 by 40
        // button is hit at its local point (50, 20).
        Point p = target.localToGlobal(new Point(target.getWidth() / 2, target.getHeight() / 2), new Point());
        // A down at time 0 and an up at time 10 at the same point make a tap with no movement.
        // Draining the looper afterwards lets listeners run before the test checks.
        stage.handleTouchEvent(new TouchEvent(null, 0, MotionEvent.ACTION_DOWN, p.x, p.y), 0);
        stage.handleTouchEvent(new TouchEvent(null, 10, MotionEvent.ACTION_UP, p.x, p.y), 10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonOpensTheHomeSearchAndThePickBecomesTheFixedHome() throws Exception {
        AppActivity window = startWithoutHome();
        Stage stage = window.getRenderer().getStage();
        // The guide is already current at start, with no user action.
        assertTrue(window.getMainController().getCurrentGuide() instanceof InitialLocationSearchGuide);
        assertNotNull(button(window));

        tap(stage, button(window));
        // The tap only asks Android to start the search, so the test reads the started intent and
        // builds the activity itself from it.
        Intent intent = shadowOf(window.getActivity()).getNextStartedActivity();
        assertEquals(PhoneLocationSearchActivity.class.getName(), intent.getComponent().getClassName());
        PhoneLocationSearchActivity search = Robolectric.buildActivity(PhoneLocationSearchActivity.class, intent).setup().get();
        LocationSearchView view = search.findViewById(R.id.location_search_view);
        assertEquals(SearchState.STATE_HOME_SEARCH, view.getState());
        EditText editor = search.findViewById(R.id.editor);
        assertEquals("Home", editor.getHint().toString());

        editor.setText("Par");
        RecyclerView list = search.findViewById(R.id.suggestion_list);
        // Typing starts the suggestion lookup. The test polls the list for the row, with a limit
        // of 30, then waits for the activity to finish as the sign the pick was handled.
        Waits.until(() -> Views.findText(list, "Paris, France") != null, 30);
        Views.tapRow(search, "Paris, France");
        Waits.until(search::isFinishing, 30);

        LocationManager manager = YoModel.INSTANCE.getLocationManager();
        // The same id becomes both the fixed home and the selection.
        assertEquals("gn:2988507", manager.getFixedHomeId());
        assertEquals("gn:2988507", manager.getSelectedId());
        assertNull(button(window));
        assertNull(window.getMainController().getCurrentGuide());
    }

    /** A home fixed by other means takes the button down; the plain search (the location widget's) fixes no home. */
    @Test
    public void homeReportedElsewhereEndsTheGuideAndThePlainSearchFixesNoHome() throws Exception {
        AppActivity window = startWithoutHome();
        assertNotNull(button(window));

        window.getMainController().openLocationSearch();
        Intent intent = shadowOf(window.getActivity()).getNextStartedActivity();
        // With a default of true, this passes only when the home extra is present and false.
        assertFalse(intent.getBooleanExtra(PhoneLocationSearchActivity.EXTRA_HOME, true));
        PhoneLocationSearchActivity search = Robolectric.buildActivity(PhoneLocationSearchActivity.class, intent).setup().get();
        assertEquals(SearchState.STATE_DEFAULT, ((LocationSearchView) search.findViewById(R.id.location_search_view)).getState());
        ((EditText) search.findViewById(R.id.editor)).setText("Par");
        RecyclerView list = search.findViewById(R.id.suggestion_list);
        Waits.until(() -> Views.findText(list, "Paris, France") != null, 30);
        Views.tapRow(search, "Paris, France");
        Waits.until(search::isFinishing, 30);
        LocationManager manager = YoModel.INSTANCE.getLocationManager();
        // A pick from the plain search leaves no fixed home, so the button stays.
        assertNull(manager.getFixedHomeId());
        assertNotNull(button(window));

        // A home set on the manager takes effect on apply, which alone removes the button and ends
        // the guide.
        manager.setFixedHomeId("gn:2640729");
        manager.apply();
        assertNull(button(window));
        assertNull(window.getMainController().getCurrentGuide());
    }
}
