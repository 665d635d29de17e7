package organizerview;

import android.app.Activity;
import android.view.View;

/** The toolbar's up arrow: goes back as the back key does. */
public class ToolbarNavigationListener implements View.OnClickListener {
    private final Activity activity;

    public ToolbarNavigationListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
