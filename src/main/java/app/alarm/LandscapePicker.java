package app.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.result.ResultCallback;
import navigation.ActivityResultController;
import ui.HostActivityController;
import yo.activity.MainActivity;
import yo.host.ui.AppActivity;
import yo.host.ui.landscape.LandscapeOrganizerActivity;

/**
 * The home screen's landscape picker: the landscape organizer in selection mode, opened over the
 * main activity with the landscape on show as its selected one (and any options given). Its answer
 * goes to the caller's callback (an empty Intent when nothing was picked); a picked landscape is
 * then loaded on the home screen with the landscape preview (Select stores it for the location,
 * Cancel goes back to the stored one).
 */
public class LandscapePicker {
    private final HomeScreen home;

    public LandscapePicker(HomeScreen home) {
        this.home = home;
    }

    /**
     * Opens the landscape collection (the organizer, not picking) with the extras (the landscape
     * to scroll to, the gallery and camera buttons); the callback gets its answer.
     */
    public void open(Bundle extras, ResultCallback callback) {
        MainActivity activity = (MainActivity) home.requireActivity();
        Intent intent = new Intent(activity, LandscapeOrganizerActivity.class);
        intent.putExtras(extras);
        HostActivityController host = activity.getHostController();
        ActivityResultController navigator = host.getActivityResultController();
        navigator.onResult.add(r -> callback.onResult(r.data));
        navigator.startActivityForResult(host, intent);
    }

    /** Opens the picker with no options; a picked landscape shows on the home screen. */
    public void show() {
        requestResult(null, new ResultCallback() {
            @Override
            public void onResult(Intent data) {
            }
        });
    }

    public void requestResult(Bundle options, ResultCallback callback) {
        MainActivity activity = (MainActivity) home.requireActivity();
        AppActivity window = home.getAppActivity();
        Intent intent = new Intent(activity, LandscapeOrganizerActivity.class);
        intent.putExtra("selectedLandscapeId", window.getLandscapeContext().getLandscape().getId());
        intent.putExtra("extra_landscape_selection_mode", true);
        if (options != null) intent.putExtras(options);
        HostActivityController host = activity.getHostController();
        ActivityResultController navigator = host.getActivityResultController();
        navigator.onResult.add(r -> {
            boolean ok = r.resultCode == Activity.RESULT_OK && r.data != null;
            callback.onResult(ok ? r.data : new Intent());
            String landscapeId = ok ? r.data.getStringExtra("selectedLandscapeId") : null;
            if (landscapeId != null && !home.isDisposed()) {
                window.getGlController().getHomeScreen().getPanelState().visible = true;
                window.selectLandscape(landscapeId, false);
            }
        });
        navigator.startActivityForResult(host, intent);
    }
}
