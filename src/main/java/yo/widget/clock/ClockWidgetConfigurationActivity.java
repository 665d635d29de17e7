package yo.widget.clock;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.host.HostApp;
import i18n.Localizer;
import widgetdata.Widget;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.location.LocationInfoCollection;
import yo.widget.WidgetController;
import yo.widget.WidgetOptions;

/**
 * The clock widget's configuration screen, opened by the widget's config action with the widget
 * id ("appWidgetId") and its location id ("locationId"): it shows the location and offers the
 * themes; a pick sets the widget's theme, updates the widget and finishes with RESULT_OK and the
 * widget id. Without a known widget id it finishes at once with RESULT_CANCELED.
 */
public class ClockWidgetConfigurationActivity extends Activity {
    private int widgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        setResult(RESULT_CANCELED);
        Widget widget = HostApp.getInstance().getModel().getWidgetModel().getById(widgetId);
        if (widget == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView location = new TextView(this);
        String locationId = intent.getStringExtra("locationId");
        LocationInfo info = locationId == null ? null
                : LocationInfoCollection.getOrNull(HostApp.getInstance().getModel().getLocationManager().resolveId(locationId));
        location.setText(info != null ? info.formatTitle() : Localizer.translate("Home"));
        root.addView(location);
        String[] labels = {"Light", "Dark", "Device"};
        for (WidgetOptions.Theme theme : WidgetOptions.Theme.values()) {
            Button button = new Button(this);
            button.setText(Localizer.translate(labels[theme.ordinal()]));
            button.setOnClickListener(v -> pickTheme(widget, theme));
            root.addView(button);
        }
        setContentView(root);
    }

    private void pickTheme(Widget widget, WidgetOptions.Theme theme) {
        widget.options.theme = theme;
        WidgetController controller = HostApp.getInstance().getWidgetManager().findController(widgetId);
        if (controller != null) {
            controller.update();
        }
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        finish();
    }
}
