package yo.location.ui.mp.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import yo.app.R;
import yo.location.ui.mp.search.view.LocationSearchView;

/**
 * The phone's location search screen: the search view (location_search_view) driven by a
 * LocationSearchController in the device's language. A picked location (added and selected by
 * the controller) finishes the screen with RESULT_OK and extra "extraLocationId"; back finishes
 * it with RESULT_CANCELED. With extra EXTRA_HOME true it is the home search: the view shows its
 * home state and the pick becomes the fixed home.
 */
public class PhoneLocationSearchActivity extends AppCompatActivity {
    public static final String EXTRA_HOME = "extraHome";
    private LocationSearchController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_search_view);
        LocationSearchView view = findViewById(R.id.location_search_view);
        controller = new LocationSearchController(view, Locale.getDefault().getLanguage());
        controller.setHomeSearch(getIntent().getBooleanExtra(EXTRA_HOME, false));
        controller.getOnPicked().add(id -> {
            setResult(Activity.RESULT_OK, new Intent().putExtra("extraLocationId", id));
            finish();
        });
        controller.getOnCancel().add(e -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        controller.start();
        view.requestEditorFocus(true);
    }

    @Override
    protected void onDestroy() {
        controller.dispose();
        super.onDestroy();
    }
}
