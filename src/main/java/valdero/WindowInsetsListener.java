/*
 * Window-insets listener bound to a ValdeRoPreviewFragment; the insets returned to the view system
 * are whatever ValdeRoPreviewFragment.dispatchApplyInsets returns for that owner, view and insets.
 */
package valdero;

import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final ValdeRoPreviewFragment owner;

    public WindowInsetsListener(ValdeRoPreviewFragment valdeRoPreviewFragment) {
        this.owner = valdeRoPreviewFragment;
    }

    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        return ValdeRoPreviewFragment.dispatchApplyInsets(this.owner, view, windowInsets);
    }
}
