/*
 * Handles the Select button. onEvent reads the current landscape and location ids and submits an
 * ApplyLandscapeTask to the runtime tasks. That task calls assignLandscapeNow, which stores the
 * landscape on the location's info only when it differs. It then queues ResetUpdateRunnable on the
 * host's thread to hide the panel.
 */
package app.forecast;

import app.runtime.AppRuntime;
import text.StringUtils;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import kotlin.Unit;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.Location;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.location.LocationInfoCollection;
import yo.lib.mp.model.location.LocationManager;

class SelectListener implements EventListener<Event> {
   final LandscapeSelectPanel panel;

   SelectListener(LandscapeSelectPanel panel) {
      this.panel = panel;
   }

   public static Unit assignLandscape(SelectListener listener, Location location, String locationId, String landscapeId) {
      return listener.assignLandscapeNow(location, locationId, landscapeId);
   }

   private Unit assignLandscapeNow(Location location, String locationId, String landscapeId) {
      if (this.panel.isDisposed()) {
         return null;
      } else {
         LocationManager locationManager = location.getLocationManager();
         LocationInfo info = LocationInfoCollection.get(locationManager.resolveCityIdOrNull(locationId));
         // Comparing with the stored value skips rewriting the info and reapplying the location
         // manager when the preview already matches; the panel is hidden either way.
         if (!StringUtils.areEqual(YoModel.INSTANCE.getLandscapeManager().resolveLandscapeIdForLocationId(locationId), landscapeId)) {
            info.setLandscapeId(landscapeId);
            info.apply();
            locationManager.invalidate();
            locationManager.apply();
         }

         this.panel.host.getThreadController().execute(new ResetUpdateRunnable(this));
         return null;
      }
   }

   @Override
   public void onEvent(Event event) {
      // The ids are read at click time, so the task applies the landscape and location that were
      // current when Select was pressed.
      String landscapeId = this.panel.host.getLandscapeHolder().getLandscape().getId();
      Location location = this.panel.host.getWindow().getLocationContext().getLocation();
      String locationId = location.getId();
      AppRuntime.getInstance().getTasks().submit(new ApplyLandscapeTask(this, location, locationId, landscapeId));
   }
}
