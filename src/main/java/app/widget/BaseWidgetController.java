/*
 * Shared base for widget controllers that render a location name, a temperature and a weather icon
 * into RemoteViews. Two listener objects forward moment-weather and alert-store change events to
 * private handlers, and each handler, like an options change, only calls scheduleUpdate.
 * registerListeners schedules an update and then subscribes, and unregisterListeners removes the
 * same listener instances. updateRemoteViews gets views from the subclass's createRemoteViews,
 * which calls buildRemoteViews with a width and a layout, and then pushes the result to
 * AppWidgetManager. Subclasses supply the view ids through createViewIds.
 */
package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import adapter.ProjectionAdapter;

import app.host.HostApp;

import logging.Log2;

import projection.TextFitter;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

import widgetdata.WidgetModel;

import widgetview.WidgetViewUtil;

import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.location.LocationInfoCollection;
import yo.lib.mp.model.weather.MomentWeather;
import yo.lib.mp.model.weather.WeatherUtil;
import yo.widget.WidgetController;
import yo.widget.WidgetOptions;

public abstract class BaseWidgetController extends WidgetController {
      /**
       * Kept as fields so unregisterListeners can remove the exact instances that
       * registerListeners added.
       */
      private EventListener weatherListener;
      private EventListener providerListener;
  public BaseWidgetController(Context context, WidgetModel model, String logTag) {
    super(context, model, logTag);
    weatherListener = new WeatherChangeListener(this);
    providerListener = new ProviderChangeListener(this);
    // The initial options bundle reaches onInitBundle only on API 16 and above. This runs inside
    // the base constructor, so an override runs before any subclass field initialisers.
    if (Build.VERSION.SDK_INT >= 16) {
      onInitBundle(getAppWidgetOptions());
    }
  }
  /**
   * Static entry points let the separate listener classes reach the private handlers.
   */
  public static void dispatchWeatherChange(BaseWidgetController controller, Event event) {
    controller.onWeatherChange(event);
  }
  public static void dispatchProviderChange(BaseWidgetController controller, Event event) {
    controller.onProviderChange(event);
  }
  /**
   * Resource ids of the four views that buildRemoteViews fills. The click intent is also attached
   * to backgroundId.
   */
  protected class ViewIds {
    public int backgroundId;

    public int locationNameId;

    public int temperatureId;

    public int weatherIconId;
  }

  protected abstract ViewIds createViewIds();

  private void onWeatherChange(Event e) {
    scheduleUpdate();
  }

  private void onProviderChange(Event e) {
    scheduleUpdate();
  }

  @Override
  public void onAppWidgetOptionsChanged(Bundle v) {
    super.onAppWidgetOptionsChanged(v);
    scheduleUpdate();
  }

  @Override
  public void onIntent(Intent intent) {
    super.onIntent(intent);
    // Returns early when there is no model or the controller is detached. Only intents carrying a
    // locationId extra trigger handleLocationUpdate.
    if (model == null) {
      return;
    }
    if (!isAttached()) {
      return;
    }
    if (intent.getStringExtra("locationId") == null) {
      return;
    }
    handleLocationUpdate();
  }

  /**
   * Returns null when the resolved location id has no LocationInfo, and callers then skip the
   * update. The width is used only by the text fitter, and only in size mode 1.
   */
  protected RemoteViews buildRemoteViews(int widthDp, int layoutId) {
    String locationId = model.getLocation().getResolvedId();
    LocationInfo info = LocationInfoCollection.getOrNull(locationId);
    if (info == null) {
      Log2.warning(getLogTag(), "info is null, locationId=" + locationId + ", skipped");
      return null;
    }
    MomentWeather weather = model.getMomentModel().weather;
    if (Log2.debugEnabled) {
      Log2.debug(getLogTag(), "location name=" + info.formatTitleWithSubtitle());
    }
    RemoteViews rv = new RemoteViews(context.getPackageName(), layoutId);
    ViewIds viewIds = createViewIds();
    WidgetOptions options = getOptions();
    // The device theme keeps its own background, so the custom background is applied only for
    // other themes.
    if (options.theme != WidgetOptions.Theme.THEME_DEVICE) {
      WidgetViewUtil.applyBackground(rv, viewIds.backgroundId, getOptions(), model.getDisplayState());
    }

    // Only the title goes into the view; the title with subtitle is used just for the debug log.
    rv.setTextViewText(viewIds.locationNameId, info.formatTitle());
    styleText(rv, viewIds.locationNameId);

    String temperatureString = WeatherUtil.formatTemperature(weather, false, false);
    rv.setTextViewText(viewIds.temperatureId, temperatureString);
    // In size mode 1 the temperature text is fitted to the given width, and ProjectionAdapter
    // applies the result to the temperature view.
    if (getHostContext().getTextOptions().sizeMode == 1){
      TextFitter textFitter = new TextFitter();
      textFitter.text = temperatureString;
      textFitter.width = widthDp;
      textFitter.compute();
      ProjectionAdapter.apply(rv, viewIds.temperatureId, textFitter.getResult());
    }


    styleText(rv, viewIds.temperatureId);

    String iconName = options.getIconSetId(context);
    WidgetViewUtil.applyWeatherIcon(rv, viewIds.weatherIconId, iconName, model.getMomentModel());

    PendingIntent pendingIntent = createOpenPendingIntent();
    rv.setOnClickPendingIntent(viewIds.backgroundId, pendingIntent);
    return rv;
  }

  /**
   * The device theme counts as bold, so subclasses pick from their bold family of layouts for it.
   */
  protected boolean isBoldTheme() {
    WidgetOptions options = getOptions();
    return options.boldFont || options.theme == WidgetOptions.Theme.THEME_DEVICE;
  }

  protected void onInitBundle(Bundle v) {
  }

  @Override
  protected void unregisterListeners() {
    model.getMomentModel().onChange.remove(weatherListener);
    // The alert store may be absent; the provider listener is then neither removed here nor added
    // in registerListeners.
    if (HostApp.getInstance().getAlertStore() != null) {
      HostApp.getInstance().getAlertStore().onChange.removeListener(providerListener);
    }
  }

  @Override
  protected void registerListeners() {
    // An update is scheduled before subscribing, so the widget refreshes even if no change event
    // ever arrives.
    scheduleUpdate();
    model.getMomentModel().onChange.add(weatherListener);
    if (HostApp.getInstance().getAlertStore() != null) {
      HostApp.getInstance().getAlertStore().onChange.addListener(providerListener);
    }
  }

  @Override
  protected void updateRemoteViews() {
    // Without an alert store nothing is rendered. A null view set, such as from missing location
    // info, also leaves the widget unchanged.
    if (HostApp.getInstance().getAlertStore() == null) {
      return;
    }

    RemoteViews remoteViews = createRemoteViews();
    if (remoteViews == null) {
      return;
    }

    AppWidgetManager awm = AppWidgetManager.getInstance(context);
    awm.updateAppWidget(getWidgetId(), remoteViews);
  }

}
