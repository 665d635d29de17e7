/*
 * Drives the location search fragment inside a Robolectric-built activity that talks to a local
 * location server rule. Queries go in through onQueryTextChange, the main looper is advanced until
 * the search starts, and the results are read back as header names from the fragment's results
 * adapter. A pick is made by clicking the rendered row view. The tests then check which fragment
 * now fills main_dock, whether the activity finishes, and which id and name come back in the
 * result intent. LocationInfoCollection is read and written through static calls as the cache of
 * location info.
 */
package app.locationsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Row;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import yo.app.R;
import kotlinx.serialization.json.JsonObject;
import rs.lib.mp.json.JsonUtils;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.location.LocationInfoCollection;
import yo.lib.mp.model.location.ServerLocationInfo;
import yo.start.LocationServerRule;
import yo.start.Waits;
import yo.tv.LocationSearchResultTextView;

@RunWith(RobolectricTestRunner.class)
public class LocationSearchFragmentTest {
    /**
     * Serves the answers the tests expect; the third test stops it so the search fails into the
     * network error row.
     */
    @Rule
    public final LocationServerRule server = new LocationServerRule();
    private ActivityController<LocationSearchActivity> controller;
    private LocationSearchActivity activity;
    private LocationSearchFragment fragment;

    /**
     * Builds, creates, starts and resumes the activity with a search intent for "en", then takes
     * the fragment placed in main_dock; the first test later looks up that container again to see
     * it replaced.
     */
    @Before
    public void start() {
        controller = Robolectric.buildActivity(LocationSearchActivity.class,
                LocationSearchActivity.createIntent(RuntimeEnvironment.getApplication(), "en")).setup();
        activity = controller.get();
        fragment = (LocationSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_dock);
    }

    /**
     * Reads each row's header name in adapter order, so results, the loading row and message rows
     * all come back as plain strings; an empty adapter gives an empty list.
     */
    private List<String> rows() {
        ObjectAdapter adapter = fragment.getResultsAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.size(); i++) {
            names.add(((Row) adapter.get(i)).getHeaderItem().getName());
        }
        return names;
    }

    /** Types the query and runs the looper past the debounce until the answer is shown. */
    private List<String> type(String query) throws InterruptedException {
        fragment.onQueryTextChange(query);
        // The test relies on 300 ms of looper time releasing the query; the third test shows that
        // 299 ms leaves no rows yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Waits until the loading row is gone, so the returned list is the final answer or a
        // message row rather than the placeholder.
        Waits.until(() -> !rows().contains("Loading..."), 10);
        return rows();
    }

    /**
     * Rows are only laid out once the activity is visible and the looper has run, so find can
     * reach them; if no row has the label, find returns null and getParent throws.
     */
    private void clickRow(String label) {
        controller.visible();
        shadowOf(Looper.getMainLooper()).idle();
        View row = find(activity.getWindow().getDecorView(), label);
        ((View) row.getParent()).performClick();
        // Idles again so the work the click posts has run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search from view for the first LocationSearchResultTextView whose text equals
     * label, compared as a CharSequence; returns null when nothing matches.
     */
    private static View find(View view, String label) {
        if (view instanceof LocationSearchResultTextView && label.contentEquals(((LocationSearchResultTextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void typedQueryShowsServerPlacesAndUncachedPickLoadsInfoFirst() throws InterruptedException {
        assertEquals(List.of("London, United Kingdom", "Londonderry, United Kingdom", "London, Canada"), type("Lond"));

        // London, Canada is not cached yet, so the pick first shows LocationInfoLoadFragment, and
        // the activity finishes only after the info has loaded, leaving the latitude in
        // LocationInfoCollection.
        clickRow("London, Canada");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_dock) instanceof LocationInfoLoadFragment);
        Waits.until(activity::isFinishing, 10);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("gn:6058560", result.getStringExtra("extraLocationId"));
        assertEquals("London", result.getStringExtra("extraName"));
        assertEquals(42.9834, LocationInfoCollection.get("gn:6058560").getLatitude(), 1e-6);
    }

    @Test
    public void cachedPickReturnsAtOnceWithItsOwnName() throws InterruptedException {
        // With Paris cached under id "2988507", the pick finishes the activity straight away with
        // no loading step; the id comes back as "gn:2988507", and the name is the cached "Paris"
        // rather than the row text.
        LocationInfoCollection.put(new LocationInfo(new ServerLocationInfo((JsonObject) JsonUtils.INSTANCE.parse("{\"id\":\"2988507\",\"name\":\"Paris\"}"))));
        type("Paris");
        clickRow("Paris, France");
        assertTrue(activity.isFinishing());
        assertEquals("gn:2988507", shadowOf(activity).getResultIntent().getStringExtra("extraLocationId"));
        assertEquals("Paris", shadowOf(activity).getResultIntent().getStringExtra("extraName"));
    }

    @Test
    public void shortQueriesEmptyAnswersAndServerErrorsShowTheirRows() throws InterruptedException {
        // A two-letter submit shows the underline hint instead of searching; a three-letter query
        // hides it, and after 299 ms nothing is listed yet.
        fragment.onQueryTextSubmit("Pa");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_underline_hint).getVisibility());
        fragment.onQueryTextChange("Par");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(List.of(), rows());
        assertEquals(View.GONE, activity.findViewById(R.id.search_underline_hint).getVisibility());

        // An unknown word and a one-character query both end in a "Nothing was found" row that
        // quotes the query.
        assertEquals(List.of("Nothing was found for \"Zzz\""), type("Zzz"));
        assertEquals(List.of("Nothing was found for \"7\""), type("7"));

        // With the server stopped the search ends in a clickable error row. Clicking it retries,
        // and because the retry fails the same way with identical text, the wait looks for a new
        // row object rather than new text.
        server.stop();
        assertEquals(List.of("Network error. Click to try again."), type("Paris"));
        Object errorRow = fragment.getResultsAdapter().get(0);
        clickRow("Network error. Click to try again.");
        Waits.until(() -> fragment.getResultsAdapter().size() == 1 && fragment.getResultsAdapter().get(0) != errorRow, 10);
        assertEquals(List.of("Network error. Click to try again."), rows());
    }
}
