package yo.widget;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.os.Bundle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.host.HostApp;
import app.worker.TestWorkManager;
import yo.activity.MainActivity;
import yo.app.R;
import yo.start.Waits;

/**
 * The widget tests' launcher: starts the app (MainActivity, until its start has finished), then
 * places widgets through Robolectric's AppWidgetManager shadow at a size (dp, portrait: the
 * minimum width and the maximum height) and waits for the weather of the widget's location.
 */
public final class PlacedWidgets {
    public final AppWidgetManager manager;
    public final ShadowAppWidgetManager launcher;

    public PlacedWidgets() throws Exception {
        TestWorkManager.init(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
        manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        launcher = shadowOf(manager);
        launcher.setAlwaysRecreateViewsDuringUpdate(true);
    }

    public WidgetController place(Class<? extends AppWidgetProvider> provider, int widthDp, int heightDp) throws Exception {
        int id = launcher.createWidget(provider, R.layout.empty_layout);
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthDp);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, heightDp);
        manager.updateAppWidgetOptions(id, options);
        WidgetController controller = HostApp.getInstance().getWidgetManager().findController(id);
        Waits.until(() -> controller.getModel().getLocation().weather.forecast.getIntervals().size() > 0, 10);
        controller.update();
        return controller;
    }
}
