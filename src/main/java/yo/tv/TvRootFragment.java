package yo.tv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import app.locationsearch.LocationSearchActivity;
import rs.lib.mp.event.EventListener;
import yo.app.R;

/**
 * The TV activity's root fragment: it hosts the TV screen (TvFragment) in tv_root_content. Back
 * comes here first: a screen opened over the TV screen (on the child back stack) is closed,
 * otherwise back is left to the activity, which leaves. A new intent goes to the TV screen (an
 * ACTION_VIEW intent may change its location). close() closes the root, and the TV activity with
 * it. The TV screen's location-search request opens the TV location search
 * (LocationSearchActivity, request 1); the location picked there is selected on the TV screen.
 */
public class TvRootFragment extends Fragment {
    private static final int REQUEST_LOCATION_SEARCH = 1;

    private final EventListener<Object> searchListener = e -> openLocationSearch();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_root_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getTvFragment() == null) {
            getChildFragmentManager().beginTransaction().add(R.id.tv_root_content, new TvFragment()).commitNow();
        }
    }

    /** The TV screen's controller exists once the screen has its view, by the time the root starts. */
    @Override
    public void onStart() {
        super.onStart();
        TvFragment fragment = getTvFragment();
        if (fragment != null && fragment.getController() != null) {
            fragment.getController().getMainController().getOnLocationSearchRequest().add(this.searchListener);
        }
    }

    @Override
    public void onStop() {
        TvFragment fragment = getTvFragment();
        if (fragment != null && fragment.getController() != null) {
            fragment.getController().getMainController().getOnLocationSearchRequest().remove(this.searchListener);
        }
        super.onStop();
    }

    /** The TV screen, or null before it is added. */
    public TvFragment getTvFragment() {
        return (TvFragment) getChildFragmentManager().findFragmentById(R.id.tv_root_content);
    }

    /** True when back was taken here (a screen over the TV screen closed). */
    public boolean handleBackPressed() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    public void handleNewIntent(Intent intent) {
        TvFragment fragment = getTvFragment();
        if (fragment != null) {
            fragment.handleViewIntent(intent);
        }
    }

    /** Closes the root fragment; with nothing left to show, the TV activity finishes. */
    public void close() {
        Activity activity = requireActivity();
        getParentFragmentManager().beginTransaction().remove(this).commitNow();
        activity.finish();
    }

    private void openLocationSearch() {
        startActivityForResult(LocationSearchActivity.createIntent(requireContext(), Locale.getDefault().getLanguage()), REQUEST_LOCATION_SEARCH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TvFragment fragment = getTvFragment();
        if (requestCode != REQUEST_LOCATION_SEARCH || resultCode != Activity.RESULT_OK || data == null || fragment == null || fragment.getLocationController() == null) {
            return;
        }
        String locationId = data.getStringExtra("extraLocationId");
        if (locationId != null) {
            fragment.getLocationController().selectLocation(locationId);
        }
    }
}
