package organizerview;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The organizer toolbar's extra actions, driven by the view model's ad events: an event that is an
 * Integer is an action code the toolbar passes back to its listener (an ad row's action); any other
 * event closes (onClose). Dispose drops the listener.
 */
public class ToolbarHelper {
    private final AppCompatActivity activity;
    private ToolbarListener listener;

    public ToolbarHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setListener(ToolbarListener listener) {
        this.listener = listener;
    }

    public void handleEvent(Object event) {
        if (listener == null) return;
        if (event instanceof Integer) {
            listener.onItemClick((Integer) event);
        } else {
            listener.onClose();
        }
    }

    public void dispose() {
        listener = null;
    }
}
