package app.view;

import android.app.Activity;

/**
 * Library code's handle on an activity.
 */
public class ActivityView {
    private final Activity activity;

    public ActivityView(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
