/*
 * Drives the phone location search end to end against the stub weather and location servers. It
 * starts MainActivity and taps the home screen's location widget on the GL stage, which launches
 * PhoneLocationSearchActivity. It then types queries into the editor and checks the suggestion,
 * no-results, progress and error sections. It also checks the activity result and the location the
 * model ends up selecting.
 */
package yo.location.ui.mp.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.alarm.HomeScreen;
import app.forecast.LocationWidget;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.Point;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.pixi.TouchEvent;
import yo.activity.MainActivity;
import yo.app.R;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.LocationManager;
import yo.start.LocationServerRule;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/** The phone's location search, opened from the home screen's location widget. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLocationSearchTest {
    /**
     * Each rule starts a stub server and points YoServer at it around every test; the location
     * rule also lets a test stop its server mid-test.
     */
    @Rule
    public final WeatherServerRule weather = new WeatherServerRule();
    @Rule
    public final LocationServerRule locations = new LocationServerRule();

    private static void idle() {
        // Runs everything queued on the main looper, so that posted UI work has taken effect
        // before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the display tree depth first and returns the first LocationWidget in child order,
     * or null when there is none.
     */
    private static LocationWidget findWidget(DisplayObject root) {
        if (root instanceof LocationWidget) {
            return (LocationWidget) root;
        }
        if (root instanceof Container) {
            for (DisplayObject child : ((Container) root).getChildren()) {
                LocationWidget found = findWidget(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The widget lives on the GL stage rather than in the view tree, so the tap is sent as stage
     * touch events: a down at time 0 and an up at time 10. Robolectric only records the started
     * intent, so the search activity is built from it here.
     */
    private static ActivityController<PhoneLocationSearchActivity> openSearch(MainActivity main) {
        Stage stage = ((HomeScreen) main.getCurrentFragment()).getAppActivity().getRenderer().getStage();
        LocationWidget widget = findWidget(stage);
        // The widget's centre is converted from local to stage coordinates; a widget 200 by 80 in
        // size is hit at local (100, 40).
        Point p = widget.localToGlobal(new Point(widget.getWidth() / 2, widget.getHeight() / 2), new Point());
        stage.handleTouchEvent(new TouchEvent(null, 0, MotionEvent.ACTION_DOWN, p.x, p.y), 0);
        stage.handleTouchEvent(new TouchEvent(null, 10, MotionEvent.ACTION_UP, p.x, p.y), 10);
        // Idling lets the handler that starts the activity run before the started intent is read.
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PhoneLocationSearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PhoneLocationSearchActivity.class, intent).setup();
    }

    private static MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(main);
        idle();
        return main;
    }

    /**
     * Matches a row by the exact text of its title view, and only rows currently laid out are
     * checked, so a row off screen gives null.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (title.equals(((TextView) child.findViewById(R.id.title)).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Setting the text is what triggers the search; there is no submit step.
     */
    private static void type(PhoneLocationSearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.editor)).setText(text);
    }

    @Test
    public void pickedResultIsAddedSelectedAndShownOnTheHomeScreen() throws Exception {
        MainActivity main = startMain();
        PhoneLocationSearchActivity search = openSearch(main).get();
        type(search, "Par");
        RecyclerView list = search.findViewById(R.id.suggestion_list);
        // Suggestions arrive asynchronously from the stub location server, so the test polls until
        // the row appears.
        Waits.until(() -> row(list, "Paris, France") != null, 30);
        row(list, "Paris, France").performClick();
        Waits.until(search::isFinishing, 30);
        // The picked id comes back in the "extraLocationId" extra of the result.
        assertEquals("gn:2988507", shadowOf(search).getResultIntent().getStringExtra("extraLocationId"));

        LocationManager manager = YoModel.INSTANCE.getLocationManager();
        assertEquals("gn:2988507", manager.getSelectedId());
        // Picking a result both selects the location and adds it to the repository.
        assertTrue(manager.repository.getLocationIds().contains("gn:2988507"));
        Waits.untilStarted(main);
        // Only the part before the first comma is compared, so any suffix after the name does not
        // matter.
        assertEquals("Paris", ((TextView) main.findViewById(R.id.main_location_name)).getText().toString().split(",")[0]);
        HomeScreen home = (HomeScreen) main.getCurrentFragment();
        String landscape = YoModel.INSTANCE.getLandscapeManager().resolveLandscapeIdForLocationId("gn:2988507");
        // The landscape changes asynchronously after the location switch, so the test waits for
        // the id resolved for Paris.
        Waits.until(() -> landscape.equals(home.getEngine().getLandscapeHost().getLandscape().getId()), 30);
    }

    @Test
    public void searchShowsNoResultsErrorWithRetryAndNothingForAnEmptyQuery() throws Exception {
        PhoneLocationSearchActivity search = openSearch(startMain()).get();
        type(search, "Xyzzy");
        Waits.until(() -> search.findViewById(R.id.no_results_section).getVisibility() == View.VISIBLE, 30);
        assertEquals("Nothing was found", ((TextView) search.findViewById(R.id.message)).getText().toString());

        // An empty query hides both the suggestions and the no-results section.
        type(search, "");
        assertEquals(View.GONE, search.findViewById(R.id.no_results_section).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.suggestions_section).getVisibility());
        // Voice input is off, so emptying the query brings no voice button.
        assertEquals(View.GONE, search.findViewById(R.id.voice_button).getVisibility());

        // The URL stays set after the stop, so the next search fails the way it would with the
        // server gone.
        locations.stop();
        type(search, "Lon");
        // Progress shows at once after typing, before the failing request returns.
        assertEquals(View.VISIBLE, search.findViewById(R.id.progress_section).getVisibility());
        Waits.until(() -> search.findViewById(R.id.error_section).getVisibility() == View.VISIBLE, 30);
        View retry = search.findViewById(R.id.retry_button);
        retry.performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.progress_section).getVisibility());
        // During a retry the button is disabled, and the error section shows again once the
        // request fails.
        assertFalse(retry.isEnabled());
        Waits.until(() -> search.findViewById(R.id.error_section).getVisibility() == View.VISIBLE, 30);

        // Back leaves the search without a pick.
        search.findViewById(R.id.back_button).performClick();
        assertTrue(search.isFinishing());
        // Leaving by back sets RESULT_CANCELED with no location id.
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
    }
}
