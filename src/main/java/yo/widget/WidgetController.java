package yo.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import app.alarm.MainIntents;
import app.host.HostApp;
import app.widget.WidgetManager;
import logging.Log2;
import platform.PendingIntentFactory;
import widgetdata.WidgetModel;
import widgetdata.WidgetSizes;
import viewmodel.ModelCache;
import widgetview.WidgetViewUtil;
import yo.widget.clock.ClockSmallWidgetConfigurationActivity;
import yo.widget.clock.ClockWidgetConfigurationActivity;

/**
 * Base of the controller of one placed home-screen widget: the widget manager makes one per
 * widget id with its WidgetModel, start() registers the listeners, each update builds the
 * RemoteViews (createRemoteViews) and hands them to AppWidgetManager, dispose() unregisters.
 * Updates asked for through scheduleUpdate() are coalesced into one post on the main thread; a
 * disposed controller updates nothing.
 */
public abstract class WidgetController {
    /** The shared PendingIntent request code counter: each PendingIntent takes a fresh value. */
    public static int requestCodeCounter;

    protected final Context context;
    protected final WidgetModel model;
    public boolean preview;
    /** The widget's configs by theme id (see viewmodel.ModelFactory). */
    protected final ModelCache modelCache;
    private final String logTag;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable updateRunnable = this::runScheduledUpdate;
    private boolean updatePending;
    private boolean started;
    private boolean disposed;
    private WidgetSizes sizesOverride;

    public WidgetController(Context context, WidgetModel model, String logTag) {
        this.context = context;
        this.model = model;
        this.logTag = logTag;
        this.modelCache = new ModelCache(model.getWidget());
    }

    /**
     * A PendingIntent that opens the configuration activity of the widget type's provider for
     * the widget, with its location id.
     */
    public static PendingIntent buildPendingIntent(Context context, int widgetId, String locationId, int type) {
        Intent intent = new Intent(context, type == WidgetManager.TYPE_CLOCK_SMALL
                ? ClockSmallWidgetConfigurationActivity.class : ClockWidgetConfigurationActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra("locationId", locationId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntentFactory.getActivity(context, ++requestCodeCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public Context getContext() {
        return context;
    }

    public WidgetModel getModel() {
        return model;
    }

    public String getLogTag() {
        return logTag;
    }

    public void debugLog(String message) {
        Log2.debug(logTag, message);
    }

    public void logf(String tag, String format, Object[] args) {
        Log2.debugf(tag, format, args);
    }

    public int getWidgetId() {
        return model.getWidget().id;
    }

    /** The id of the widget's theme (WidgetOptions.Theme ordinal). */
    public int getThemeId() {
        return getOptions().theme.ordinal();
    }

    public int getRequestCode() {
        return ++requestCodeCounter;
    }

    /** Sizes that replace the launcher's reported ones (null: use the launcher's). */
    public WidgetSizes getSizesOverride() {
        return sizesOverride;
    }

    public boolean isAttached() {
        return started && !disposed;
    }

    public WidgetOptions getOptions() {
        return model.getWidget().options;
    }

    /** The launcher's options of the widget (sizes), as AppWidgetManager keeps them. */
    public Bundle getAppWidgetOptions() {
        return AppWidgetManager.getInstance(context).getAppWidgetOptions(getWidgetId());
    }

    public WidgetManager getHostContext() {
        return HostApp.getInstance().getWidgetManager();
    }

    /** The theme's text colour on a text view. */
    public void styleText(RemoteViews views, int viewId) {
        views.setTextColor(viewId, WidgetViewUtil.textColor(getOptions(), model.getDisplayState()));
    }

    /** Opens the app on the widget's location. */
    public PendingIntent createOpenPendingIntent() {
        Intent intent = MainIntents.createMainIntent(context);
        intent.setAction("open");
        intent.putExtra("locationId", model.getLocation().getId());
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, getWidgetId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntentFactory.getActivity(context, getRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** An update broadcast to the widget's provider for this widget. */
    public PendingIntent createRefreshPendingIntent() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setComponent(new ComponentName(context, WidgetManager.getProvider(model.type)));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{getWidgetId()});
        return PendingIntentFactory.getBroadcast(context, getRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** An intent that opens the given configuration activity for this widget. */
    public Intent createConfigIntent(Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, getWidgetId());
        intent.putExtra("locationId", model.getLocation().getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        registerListeners();
    }

    public void dispose() {
        if (disposed) {
            return;
        }
        handler.removeCallbacks(updateRunnable);
        if (started) {
            unregisterListeners();
        }
        disposed = true;
        model.dispose();
    }

    /** Rebuilds the widget at once. */
    public void update() {
        if (disposed) {
            return;
        }
        updateRemoteViews();
    }

    /** Asks for an update; several asks before the main thread runs give one update. */
    public void scheduleUpdate() {
        if (disposed || updatePending) {
            return;
        }
        updatePending = true;
        handler.post(updateRunnable);
    }

    private void runScheduledUpdate() {
        updatePending = false;
        update();
    }

    /** Selects the widget's stored location again (it may have been changed) and updates. */
    public void handleLocationUpdate() {
        model.selectLocation();
        scheduleUpdate();
    }

    /** An intent the widget's provider received for this widget. */
    public void onIntent(Intent intent) {
        Log2.debug(logTag, "onIntent: " + intent);
    }

    /** The launcher changed the widget's options (sizes). */
    public void onAppWidgetOptionsChanged(Bundle options) {
        Log2.debug(logTag, "onAppWidgetOptionsChanged");
    }

    public abstract RemoteViews createRemoteViews();

    protected abstract void registerListeners();

    protected abstract void unregisterListeners();

    protected abstract void updateRemoteViews();
}
