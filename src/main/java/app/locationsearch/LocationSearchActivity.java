package app.locationsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import yo.app.R;
import yo.lib.mp.model.server.YoServer;

/**
 * Hosts the TV location search (LocationSearchFragment) in main_dock, under the hint line
 * search_underline_hint. The caller gives the location server's URL (extra
 * "extraLocationServerUrl", required) and the language (extra "extraLanguage"); the result is the
 * picked location (extras "extraLocationId", "extraName").
 */
public class LocationSearchActivity extends FragmentActivity {
    /** An intent to search on the location server of the app's setting, in the given language. */
    public static Intent createIntent(Context context, String language) {
        Intent intent = new Intent(context, LocationSearchActivity.class);
        intent.putExtra("extraLocationServerUrl", YoServer.locationServerUrl);
        intent.putExtra("extraLanguage", language);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_search_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_dock, new LocationSearchFragment()).commitNow();
        }
    }
}
