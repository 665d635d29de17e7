package navigation;

import android.app.Activity;
import android.view.View;

/**
 * The toolbar's up arrow: a click acts as the back key of its activity.
 */
public class NavigationClickListener implements View.OnClickListener {
    private final Activity activity;

    public NavigationClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
