/*
 * Reacts to license changes by posting a LicenseRefreshTask to the host's GL thread controller,
 * which calls back into refresh to update the forecast panel's limited day count.
 */
package app.forecast;

import yo.host.ui.AppActivity;
import kotlin.Unit;

class ForecastLicenseListener implements rs.lib.mp.event.EventListener<rs.lib.mp.event.Event> {
   final ForecastPanelController controller;

   ForecastLicenseListener(ForecastPanelController controller) {
      this.controller = controller;
   }

   public static Unit runRefresh(ForecastLicenseListener listener) {
      return listener.refresh();
   }

   private Unit refresh() {
      controller.updateLicenseDays();
      return null;
   }

   @Override
   public void onEvent(rs.lib.mp.event.Event event) {
      AppActivity host = this.controller.host;
      // A disposed host drops the event, and a live host without a GL thread controller throws, so
      // the post never runs without one.
      if (host.isDisposed()) {
         return;
      } else if (!this.controller.host.hasGlThreadController()) {
         throw new RuntimeException("App.glThreadController is null");
      }

      host.getGlThreadController().post(new LicenseRefreshTask(this));
   }
}
