/*
 * Builds a vertical stack of info controls for the home screen: a forecast view, a
 * LandscapeSelectPanel, a weather state view for the location's moment model, and a debug
 * visibility slider, all children of one layer. Each item's visible and resize events invalidate
 * the layer and the host and then re-decide whether the layer is shown. The host's sizeChanged
 * event only re-decides visibility. layoutItems places the visible items one under another from a
 * given y, centred in portrait and otherwise fitted between the time indicator and the right-hand
 * control, and sets the layer height to their total. dispose removes the listeners and disposes
 * the items.
 */
package app.forecast;

import java.util.ArrayList;

import app.host.HostApp;
import app.model2.BuildFlags;
import platform.DisplayUtils;
import device.DeviceProfile;
import i18n.Localizer;
import layout.VerticalLayout;
import location.LocationContext;
import weather.icon.view.WeatherStateView;
import yo.lib.gl.ui.TemperatureIndicator;
import yo.lib.gl.ui.TimeIndicator;
import yo.lib.mp.model.location.moment.MomentModel;
import yo.lib.mp.model.options.GeneralOptions;

public class InfoFlowPanel {
  public rs.lib.mp.gl.ui.UiControl layer;
  /**
   * Items in stacking order; layoutItems walks this list top to bottom, and dispose clears it and
   * then nulls it.
   */
  private ArrayList<rs.lib.mp.gl.ui.UiControl> infoItems = new ArrayList<rs.lib.mp.gl.ui.UiControl>();
  private ForecastViewBase forecastPanel;
  private DebugVisibilityControl debugPanel;
  HomeScreen host;
  private LandscapeSelectPanel temperaturePanel;
  /**
   * Registered on the host's sizeChanged rather than on a moment, and only re-runs
   * updateVisibility.
   */
  private final rs.lib.mp.event.EventListener<rs.lib.mp.event.Event> momentListener = new rs.lib.mp.event.EventListener<rs.lib.mp.event.Event>() {
    @Override
    public void onEvent(rs.lib.mp.event.Event e) {
      updateVisibility();
    }
  };
  WeatherStateView timePanel;
  private rs.lib.mp.event.EventListener settingsListener = new SettingsEventListener(this);
  private rs.lib.mp.event.EventListener errorListener = new ErrorDialogListener(this);
  private rs.lib.mp.event.EventListener visibilityListener = new ChildVisibilityListener(this);
  private rs.lib.mp.event.EventListener resizeListener = new ChildResizeListener(this);
  /**
   * When a pager swipe starts, any press in progress on the weather state view is cancelled.
   */
  private rs.lib.mp.event.EventListener pressListener = new rs.lib.mp.event.EventListener<rs.lib.mp.event.Event>() {
    @Override
    public void onEvent(rs.lib.mp.event.Event event) {
      InfoFlowPanel.this.timePanel.cancelPress();
    }
  };


  public InfoFlowPanel(HomeScreen host) {
    this.host = host;
    LocationContext context = host.getWindow().getLocationContext();
    new VerticalLayout().setGap(5);
    rs.lib.mp.gl.ui.UiControl flow = new rs.lib.mp.gl.ui.UiControl();
    flow.name = "info-flow";
    this.layer = flow;
    ForecastView forecastView = new ForecastView(this.host);
    this.forecastPanel = forecastView;
    this.infoItems.add(forecastView);
    this.temperaturePanel = new LandscapeSelectPanel(this.host);
    this.infoItems.add(this.temperaturePanel);
    MomentModel model = context.getMomentModel();
    this.timePanel = new WeatherStateView(model);
    // Error feedback needs the stored setting on and neither build flag blocking feedback or
    // reporting.
    boolean showErrorFeedback = HostApp.getInstance().getSettingsStore().getBoolean("show_weather_error_feedback");
    this.timePanel.showErrorFeedback = showErrorFeedback && !BuildFlags.feedbackBlocked && !BuildFlags.reportingBlocked;
    this.infoItems.add(this.timePanel);
    this.timePanel.setHudReadConflict(this.host.getHudReadConflict());
    boolean reportingEnabled = false;
    // Reporting, and with it the command and error-click listeners, is enabled only when the
    // window mode is 1.
    if (host.getWindow().getMode() == 1) {
      reportingEnabled = true;
    }

    this.timePanel.setReportingEnabled(reportingEnabled);
    if (reportingEnabled) {
      this.timePanel.onCommand.add(this.settingsListener);
      this.timePanel.onErrorClick.add(this.errorListener);
    }

    this.debugPanel = new DebugVisibilityControl(this.host);
    rs.lib.mp.gl.ui.UiManager uiManager = host.getStage().getUiManager();
    this.debugPanel.setFontStyle(uiManager.getTheme().getTextFontStyle());
    this.infoItems.add(this.debugPanel);
    int size = this.infoItems.size();

    // Each item gets the same two listeners, so a visibility or size change in any item triggers
    // refreshFlow.
    for (int i = 0; i < size; ++i) {
      rs.lib.mp.gl.ui.UiControl item = this.infoItems.get(i);
      item.onVisibleChange.add(this.visibilityListener);
      item.onResize.add(this.resizeListener);
      flow.addChild(item);
    }

    host.getPagerController().getSwipeController().onStart.add(this.pressListener);
    this.host.sizeChanged.add(this.momentListener);
    // Decides the layer's initial visibility before any event arrives.
    this.updateVisibility();
  }

  public static void handleVisibilityChange(InfoFlowPanel panel, rs.lib.mp.event.Event event) {
    panel.onVisibilityChange(event);
  }

  public static void handleResize(InfoFlowPanel panel, rs.lib.mp.event.Event event) {
    panel.onResize(event);
  }

  /**
   * Invalidates this layer and the host so both lay out again, then rechecks visibility.
   */
  private void refreshFlow() {
    this.layer.invalidate();
    this.host.invalidate();
    this.updateVisibility();
  }

  private void onVisibilityChange(rs.lib.mp.event.Event event) {
    this.refreshFlow();
  }

  private void onResize(rs.lib.mp.event.Event event) {
    this.refreshFlow();
  }

  private void updateVisibility() {
    // The layer is shown only in orientation 0 while the host is not pending, and only after the
    // tutorial is complete unless the debug display flag is set.
    boolean visible = (DisplayUtils.debug || GeneralOptions.INSTANCE.isTutorialComplete())
        && this.host.getOrientation() == 0 && !this.host.isPending();
    this.layer.setVisible(visible);
  }

  public void dispose() {
    int size = this.infoItems.size();

    for (int i = 0; i < size; ++i) {
      rs.lib.mp.gl.ui.UiControl item = this.infoItems.get(i);
      item.onVisibleChange.remove(this.visibilityListener);
      item.onResize.remove(this.resizeListener);
      item.dispose();
    }

    this.infoItems.clear();
    // After this, layoutItems and dispose can no longer be called, because infoItems is null.
    this.infoItems = null;
    this.timePanel.onCommand.remove(this.settingsListener);
    this.timePanel.onErrorClick.remove(this.errorListener);
    this.timePanel = null;
    this.forecastPanel = null;
    this.debugPanel = null;
    this.temperaturePanel = null;
    this.host.sizeChanged.remove(this.momentListener);
    this.host.getPagerController().getSwipeController().onStart.remove(this.pressListener);
  }

  /**
   * x serves as the starting y of the first item, and each visible item goes below the previous
   * one by its height plus the gap.
   */
  public void layoutItems(float x) {
    boolean rtl = Localizer.rtl;
    float dpScale = this.host.getStage().getUiManager().getDpScale();
    new VerticalLayout().setGap(5);
    new rs.lib.mp.gl.ui.UiControl().name = "info-flow";
    // The gap is 4dp and the margin 16dp, so at dpScale 2 they are 8 and 32 pixels.
    float gap = dpScale * 4.0F;
    float margin = 16.0F * dpScale;
    float width = this.host.getWidth();
    rs.lib.mp.gl.ui.UiControl liveButton = this.host.getLiveButtonController().getLiveButton();
    if (liveButton.isVisible()) {
      this.host.getWindow().getChooserAnimationController().isLiveTransitionPending();
    }

    int size = this.infoItems.size();
    float y = x;
    float totalHeight = 0.0F;
    boolean first = true;
    for (int i = 0; i < size; i++) {
      rs.lib.mp.gl.ui.UiControl item = this.infoItems.get(i);
      if (item.isVisible()) {
        rs.lib.mp.gl.ui.UiControl debugControl = this.debugPanel;
        // True only for the debug slider while it is visible, which is then stretched instead of
        // centred.
        boolean isDebugItem = item == debugControl && debugControl.isVisible();
        // Default horizontal centre: width 1000 and item width 300 give 350.
        float itemX = width / 2.0F - item.getWidth() / 2.0F;
        if (DeviceProfile.Companion.isPortrait()) {
          if (isDebugItem) {
            // In portrait the slider spans the width minus four margins and starts two margins in,
            // so width 1000 at dpScale 2 gives width 872 at x 64.
            this.debugPanel.setWidth(width - margin * 4.0F);
            itemX = margin * 2.0F;
          }
          if (first) {
            first = false;
          }
        } else {
          // the item is centred between the time indicator and the right-hand control,
          // and moves below the live button or the right-hand control when it does not fit
          rs.lib.mp.gl.ui.UiControl rightControl = this.host.getInspectorFolderController().getFolderView();
          TemperatureIndicator temperatureIndicator = this.host.getInspectorFolderController().getTemperatureIndicator();
          if (!this.host.getInspectorFolderController().getFolder().isOpen()) {
            rightControl = temperatureIndicator;
          }
          // rightSpace is the width from the right control's x to the right edge.
          float rightSpace = width - rightControl.getX();
          TimeIndicator timeIndicator = this.host.getTimeIndicatorController().getIndicator();
          float leftEdge = timeIndicator.getX() + timeIndicator.getWidth();
          float margins = margin * 2.0F;
          // Free width is width minus leftEdge, rightSpace and two margins: width 1000, leftEdge
          // 300, rightSpace 200 and margins 64 leave 436, so an item 500 wide moves on.
          if (width - (leftEdge + rightSpace + margins) < item.getWidth()) {
            float liveButtonRight = liveButton.getX() + liveButton.getWidth();
            y = liveButton.getY();
            if (width - (liveButtonRight + rightSpace + margins) < item.getWidth()) {
              y = liveButton.getY() + liveButton.getHeight() + gap;
              if (width - (rightSpace + 0.0F + margins) < item.getWidth()) {
                y = rightControl.getY() + rightControl.getHeight() + gap;
                // Below the right control nothing is reserved on the right, so only leftEdge and
                // the margins reduce the free width.
                rightSpace = 0.0F;
              }
            }
          }
          // Centre of the free span, one margin past leftEdge: leftEdge 300, margin 32, free 436
          // and item 400 give 300 + 32 + 218 - 200 = 350.
          itemX = leftEdge + margin + (width - (leftEdge + rightSpace + margins)) / 2.0F - item.getWidth() / 2.0F;
          // Then clamped so the item ends one margin before the right control and never starts
          // left of 0.
          if (item.getWidth() + itemX > rightControl.getX() - margin) {
            itemX = rightControl.getX() - margin - item.getWidth();
          }
          if (itemX < 0.0F) {
            itemX = 0.0F;
          }
          if (isDebugItem) {
            // In this layout the slider starts at 200dp and reaches to two margins before the
            // right control.
            itemX = 200.0F * dpScale;
            item.setWidth(rightControl.getX() - itemX - margins);
          }
        }
        // Positions are truncated to whole pixels.
        item.setX((int) itemX);
        item.setY((int) y);
        totalHeight += item.getHeight() + gap;
        // The next item's y restarts at x plus the running total, so a y shifted beside or below
        // the live button applies only to that item.
        y = x + totalHeight;
      }
    }
    // Layer height is the item heights plus one gap per visible item, so items of 100 and 60 with
    // gap 8 give 176.
    this.layer.setHeight(totalHeight);
  }

  /**
   * Only re-runs the visibility check and does not lay out the items.
   */
  public void refresh() {
    this.updateVisibility();
  }
}
