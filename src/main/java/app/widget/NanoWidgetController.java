/*
 * Widget controller for the nano layout. It works like the mini controller but chooses the layout
 * by height as well: on API 31+ one view set per reported size, otherwise one set for the current
 * orientation's width and height. Orientation changes from HostApp schedule an update through
 * NanoSettingsListener.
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

public class NanoWidgetController extends BaseWidgetController {

    public NanoWidgetController(Context c, WidgetModel model) {
        super(c, model, "NanoWidgetController");

        // settingsListener is set by its field initialiser before this line runs, so registering
        // it here is fine.
        HostApp.getInstance().addOrientationListener(settingsListener);
    }

    public static void dispatchSettingsChange(NanoWidgetController controller, boolean isVisible) {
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
     if (Build.VERSION.SDK_INT >= 31 && widgetSizes != null && !widgetSizes.isEmpty()){
         Map<SizeF, RemoteViews> viewMapping = new HashMap<>();
         for(SizeF size: widgetSizes){
             // The width is converted to pixels for the text fitter. The height stays in dp,
             // rounded, and is used only to pick the layout.
             RemoteViews rv = buildRemoteViews(Math.round(DimensionUtils.dpToPx(context, size.getWidth())), getLayoutIdForHeight(Math.round(size.getHeight())));
             // One missing location aborts the whole mapping and the widget is left unchanged.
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
         return new RemoteViews(viewMapping);
     }

    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      n = 1;
    }
    // Portrait uses portraitWidth and portraitHeight; any other orientation uses the landscape
    // pair.
    return buildRemoteViews(DimensionUtils.dpToPx(context, (n != 0) ? sizes.portraitWidth : sizes.landscapeWidth), getLayoutIdForHeight((n != 0) ? sizes.portraitHeight : sizes.landscapeHeight));

   }
  
  @Override
  protected void unregisterListeners() {
    HostApp.getInstance().removeOrientationListener(settingsListener);
    super.unregisterListeners();
  }

    private final HostApp.OrientationListener settingsListener = new NanoSettingsListener(this);

    /**
     * Later assignments override earlier ones, from least to most specific. Example: height 80
     * with a bold font and no device theme sets is58 to true and gives nano_widget_layout_58_bold.
     * Height 50 with the same options gives nano_widget_layout_bold. The device theme counts as
     * bold and picks the device-theme variant of either height class.
     */
    protected int getLayoutIdForHeight(int heightDp) {
    // Widgets at least 68 tall use the "58" layouts.
    boolean is58 = (heightDp >= 68);
    int layoutId = R.layout.nano_widget_layout;
    if (createViewIds() != null && is58) {
      layoutId = R.layout.nano_widget_layout_58;
    }
    if (isBoldTheme()) {
      layoutId = R.layout.nano_widget_layout_bold;
      if (getOptions().theme == WidgetOptions.Theme.THEME_DEVICE) {
        layoutId = R.layout.nano_widget_layout_device_theme;
      }
      if (createViewIds() != null && is58) {
        layoutId = R.layout.nano_widget_layout_58_bold;
        if (getOptions().theme == WidgetOptions.Theme.THEME_DEVICE) {
          layoutId = R.layout.nano_widget_layout_58_device_theme;
        }
      }
    }

    return layoutId;
  }

}
