/*
 * Carries the listener, location and both ids captured when Select fires, so the chosen landscape
 * can be applied later as a runtime task; invoke forwards to the static relay and returns its Unit
 * result.
 */
package app.forecast;

import kotlin.jvm.functions.Function0;
import yo.lib.mp.model.location.Location;

public final class ApplyLandscapeTask implements Function0 {
   public final String landscapeId;
   public final SelectListener handler;
   public final Location location;
   public final String locationId;

   public ApplyLandscapeTask(SelectListener selectListener, Location location, String locationId, String landscapeId) {
      this.handler = selectListener;
      this.location = location;
      this.locationId = locationId;
      this.landscapeId = landscapeId;
   }

   @Override
   public final Object invoke() {
      return SelectListener.assignLandscape(this.handler, this.location, this.locationId, this.landscapeId);
   }
}
