package app.resources;

import android.app.Activity;

import app.view.ActivityView;

/**
 * Makes the view wrapper library code uses to reach an activity.
 */
public interface ActivityProvider {
    ActivityView createView(Activity activity);
}
