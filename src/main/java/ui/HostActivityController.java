package ui;

import android.app.Activity;
import android.content.Context;

import navigation.ActivityResultController;
import rs.lib.mp.event.Signal;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.Location;

/**
 * The host that flows shown over an activity (help) run in: it gives them the activity, the
 * selected location, an ActivityResultController (the activity passes its results to it), and
 * takes their requests. A weather-settings change reloads the selected location's weather; a
 * location search request fires onLocationSearchRequest (true: search for the home location);
 * a report request goes to the feedback controller.
 */
public class HostActivityController {
    public final Signal<Boolean> onLocationSearchRequest = new Signal<>();
    private final Activity activity;
    private final ActivityResultController activityResultController = new ActivityResultController();
    private final FeedbackController feedbackController = new FeedbackController();
    private final Model model = new Model();

    /** The app model as the flows see it. */
    public static class Model {
        private final LocationModel locationModel = new LocationModel();

        public LocationModel getLocationModel() {
            return locationModel;
        }
    }

    /** The location the screen shows: the selected one. */
    public static class LocationModel {
        public Location getLocation() {
            return YoModel.INSTANCE.getLocationManager().current();
        }
    }

    public HostActivityController(Activity activity) {
        this.activity = activity;
    }

    public Activity getHostActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public ActivityResultController getActivityResultController() {
        return activityResultController;
    }

    public FeedbackController getFeedbackController() {
        return feedbackController;
    }

    public Model getModel() {
        return model;
    }

    public void onWeatherSettingsChanged() {
        model.getLocationModel().getLocation().weather.load(false);
    }

    public void openLocationSearch(boolean home) {
        onLocationSearchRequest.dispatch(home);
    }
}
