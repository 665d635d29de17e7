/*
 * Widget controller for the mini layout. On API 31+ it builds one view set per reported widget
 * size; otherwise it builds a single set sized for the current orientation. It listens for
 * orientation changes through HostApp and schedules an update on each one. Its listener is removed
 * before the base class drops its own.
 */
package app.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.SizeF;
import android.widget.RemoteViews;

import app.host.HostApp;

import dimension.DimensionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import widgetdata.WidgetModel;
import widgetdata.WidgetSizes;

import yo.app.R;
import yo.widget.WidgetOptions;

public class MiniWidgetController extends BaseWidgetController
{
  public MiniWidgetController(Context c, WidgetModel model) {
    super(c, model, "MiniWidgetController");
    // settingsListener comes from a field initialiser, which runs after super() and before this
    // line, so it is already set here.
    HostApp.getInstance().addOrientationListener(settingsListener);
  }

  public static void dispatchSettingsChange(MiniWidgetController controller, boolean isVisible) {
    controller.onSettingsChange(isVisible);
  }

  /**
   * The flag is ignored; any change only schedules an update.
   */
  private void onSettingsChange(boolean isVisible) {
    scheduleUpdate();
  }

  @Override
  protected BaseWidgetController.ViewIds createViewIds() {
    BaseWidgetController.ViewIds ids = new BaseWidgetController.ViewIds();
    ids.backgroundId = R.id.widget_background;
    ids.locationNameId = R.id.location_name;
    ids.temperatureId = R.id.temperature;
    ids.weatherIconId = R.id.weather_icon;
    return ids;
  }

   @Override
   public RemoteViews createRemoteViews() {
    int n = 0;
    Bundle v = getAppWidgetOptions();
    WidgetSizes sizes = new WidgetSizes(v);

    List<SizeF> widgetSizes = sizes.getSizes();
    // The size-keyed mapping needs API 31 and at least one reported size; otherwise the
    // single-size path below is used.
    if (Build.VERSION.SDK_INT >= 31 && widgetSizes != null && !widgetSizes.isEmpty()){
      Map<SizeF, RemoteViews> viewMapping = new HashMap<>();
      for(SizeF size: widgetSizes){
        // Each width is converted from dp to pixels and rounded before building; every size uses
        // the same layout.
        RemoteViews rv = buildRemoteViews(Math.round(DimensionUtils.dpToPx(context, size.getWidth())), getLayoutId());
        // One missing location aborts the whole mapping, so nothing is returned and the widget is
        // not updated.
        if (rv == null) {
          return null;
        }
        // With the device theme, each view set is wrapped in the empty layout's root view.
        if(getOptions().theme == WidgetOptions.Theme.THEME_DEVICE){
          RemoteViews outerRv = new RemoteViews(context.getPackageName(), R.layout.empty_layout);
          outerRv.addView(R.id.empty_layout_root, rv);
          rv = outerRv;
        }
        viewMapping.put(size, rv);
      }
      // Built from the size map, this view set holds one layout for each reported size.
      return new RemoteViews(viewMapping);
    }

    // Any other orientation uses the landscape width.
    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      n = 1;
    }
    // Only the width depends on orientation here; the layout is the same either way.
    return buildRemoteViews(DimensionUtils.dpToPx(context, (n != 0) ? sizes.portraitWidth : sizes.landscapeWidth), getLayoutId());
  }
 
  @Override
  protected void unregisterListeners() {
    HostApp.getInstance().removeOrientationListener(settingsListener);
    super.unregisterListeners();
  }

    private final HostApp.OrientationListener settingsListener = new MiniSettingsListener(this);

    /**
     * The device theme always makes isBoldTheme true, so it reaches the inner branch: the device
     * theme gets the device layout, a bold font alone gets the bold layout, and neither gets the
     * plain layout.
     */
    protected int getLayoutId() {
    if (isBoldTheme()) {
      if(getOptions().theme == WidgetOptions.Theme.THEME_DEVICE) {
        return R.layout.mini_widget_layout_device_theme;
      }
      else {
        return R.layout.mini_widget_layout_bold;
      }
    }
    else {
      return R.layout.mini_widget_layout;
    }
  }


}
