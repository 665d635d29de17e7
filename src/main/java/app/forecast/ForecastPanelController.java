/*
 * Creates, on first request, a forecast panel for the host's location and keeps its moment and the
 * location's moment model in step in both directions. A change to the model's moment is copied
 * into the panel with suppressSync set. A change to the panel's moment, unless suppressed, cancels
 * the time bar scroller and is copied back into the model. License changes reset how many days the
 * panel shows for a free license. dispose undoes every registration made in createPanel and drops
 * the panel, so a later getOrCreatePanel builds a new one.
 */
package app.forecast;

import yo.host.ui.AppActivity;
import location.LocationContext;
import rs.lib.mp.time.Moment;
import yo.lib.gl.ui.forecastPanel.ForecastPanel;
import yo.lib.mp.model.LicenseManager;
import yo.lib.mp.model.YoModel;

public class ForecastPanelController {
   private rs.lib.mp.event.EventListener syncMomentListener;
   private rs.lib.mp.event.EventListener panelMomentListener;
   private rs.lib.mp.event.EventListener licenseListener;
   private ForecastPanel panel;
   // set while the model's moment is copied into the panel, so that the copy is not sent back
   private boolean suppressSync;
   AppActivity host;

   public ForecastPanelController(AppActivity host) {
      this.syncMomentListener = new rs.lib.mp.event.EventListener<rs.lib.mp.event.Event>() {
         @Override
         public void onEvent(rs.lib.mp.event.Event event) {
            ForecastPanelController.this.suppressSync = true;
            Moment moment = ForecastPanelController.this.host.getLocationContext().getMomentModel().moment;
            ForecastPanelController.this.panel.getMoment().assign(moment);
            ForecastPanelController.this.suppressSync = false;
         }
      };
      this.panelMomentListener = new rs.lib.mp.event.EventListener<rs.lib.mp.event.Event>() {
         @Override
         public void onEvent(rs.lib.mp.event.Event event) {
            // Only changes that start in the panel reach the body with suppressSync false; they
            // cancel the time bar scroll and then overwrite the model's moment.
            if (!ForecastPanelController.this.suppressSync) {
               ForecastPanelController.this.host.getRenderer().getController().getTimeBar().getScroller().cancel();
               ForecastPanelController.this.host.getLocationContext().getMomentModel().moment.assign(ForecastPanelController.this.panel.getMoment());
            }
         }
      };
      this.licenseListener = new ForecastLicenseListener(this);
      // Starts true, and createPanel clears it only after its initial copy into the panel, so that
      // copy is not echoed back into the model.
      this.suppressSync = true;
      this.host = host;
   }

   private ForecastPanel createPanel() {
      float dpScale = this.host.getRenderer().getStage().getUiManager().getDpScale();
      LocationContext context = this.host.getLocationContext();
      context.getMomentModel().moment.onChange.add(this.syncMomentListener);
      this.panel = new ForecastPanel(context.getLocation());
      panel.setAutoSwipeToSelection(true);
      panel.getMoment().onChange.add(this.panelMomentListener);
      this.panel.getMoment().assign(context.getMomentModel().moment);
      this.panel.sideMargin = (int)(dpScale * 20.0F);
      this.suppressSync = false;
      this.updateLicenseDays();
      YoModel.INSTANCE.getLicenseManager().onChange.add(this.licenseListener);
      return this.panel;
   }

   final void updateLicenseDays() {
      LicenseManager licenseManager = YoModel.INSTANCE.getLicenseManager();
      // Stays -1 for a non-free license; a free license passes its limited days count instead.
      int dayCount = -1;
      if (licenseManager.isFree()) {
         dayCount = licenseManager.getLimitedDaysCount();
      }

      this.panel.setLimitedDayCount(dayCount);
   }

   public void dispose() {
      // Does nothing before the panel exists or after an earlier dispose, since panel is null in
      // both cases.
      if (this.panel != null) {
         YoModel.INSTANCE.getLicenseManager().onChange.remove(this.licenseListener);
         this.host.getLocationContext().getMomentModel().moment.onChange.remove(this.syncMomentListener);
         this.panel.getMoment().onChange.remove(this.panelMomentListener);
         this.panel.dispose();
         this.panel = null;
      }
   }

   public ForecastPanel getPanel() {
      return this.panel;
   }

   public ForecastPanel getOrCreatePanel() {
      if (this.panel == null) {
         // createPanel already sets panel itself, so this assignment stores the same instance.
         this.panel = this.createPanel();
      }

      return this.panel;
   }
}
