package yo.widget;

import android.app.Activity;
import android.view.View;

import yo.app.R;

/**
 * The widget configuration section of a settings screen (widget_configuration_layout): its
 * "Options" row is enabled by the options given, and in in-app settings (no placed widget, mode 6)
 * its pin button shows where the launcher supports pinning and runs pinCallback. A change of the
 * configured widget refreshes the section; dispose() detaches it.
 */
public class WidgetConfigManager {
    public Runnable pinCallback;

    private final Activity activity;
    private boolean inAppSettings;
    private boolean pinSupported;
    private int mode;
    private int appWidgetId;
    private WidgetOptions options;
    private View pinButton;

    public WidgetConfigManager(Activity activity) {
        this.activity = activity;
    }

    public void setInAppSettings(boolean inAppSettings) {
        this.inAppSettings = inAppSettings;
    }

    public void setPinSupported(boolean pinSupported) {
        this.pinSupported = pinSupported;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setAppWidgetId(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    public void setOptions(WidgetOptions options) {
        this.options = options;
    }

    public void start() {
        pinButton = activity.findViewById(R.id.pin_button);
        pinButton.setOnClickListener(v -> pinCallback.run());
        refresh();
    }

    private void refresh() {
        activity.findViewById(R.id.options_row).setEnabled(options.enabled);
        pinButton.setVisibility(inAppSettings && pinSupported ? View.VISIBLE : View.GONE);
    }

    public void onWidgetChanged(int widgetId, int updateMode) {
        if (widgetId == appWidgetId) {
            refresh();
        }
    }

    /** The section asks for no permission. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** The section's state lives in the options object, which the screen's stop saves with the widgets. */
    public void onStop() {
    }

    public void dispose() {
        pinButton.setOnClickListener(null);
        pinCallback = null;
    }
}
