/*
 * Routes the launcher's widget callbacks to the host's widget manager, and tags update calls with
 * the subclass's widget kind. Each callback first asks manager(), which gives null until the host
 * exists, and then drops the call.
 */
package yo.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.host.HostApp;
import app.widget.WidgetManager;

/**
 * Base of the widget providers: hands the launcher's calls for the widgets of one kind to the
 * host's widget manager. Nothing is done while the host has not been created.
 */
public abstract class WidgetProvider extends AppWidgetProvider {
    protected abstract int getType();

    /**
     * Null means the host is not created yet, and every caller checks for it before forwarding.
     */
    private static WidgetManager manager() {
        return HostApp.isCreated() ? HostApp.getInstance().getWidgetManager() : null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class turns the standard widget broadcasts into onUpdate, onDeleted and
        // onAppWidgetOptionsChanged, so it runs before the extra forwarding below.
        super.onReceive(context, intent);
        WidgetManager manager = manager();
        // Options-changed broadcasts are skipped because super already routed them to
        // onAppWidgetOptionsChanged; forwarding them too would reach the manager twice.
        if (manager != null && intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)
                && !AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(intent.getAction())) {
            manager.onIntent(intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetManager manager = manager();
        if (manager != null) {
            manager.onUpdate(getType(), appWidgetIds);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        WidgetManager manager = manager();
        if (manager != null) {
            manager.onDeleted(appWidgetIds);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        WidgetManager manager = manager();
        if (manager != null) {
            manager.onAppWidgetOptionsChanged(appWidgetId, newOptions);
        }
    }
}
