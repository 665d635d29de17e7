/*
 * Handles the guide's search-timer tick by posting work to the owner's thread controller. That
 * work creates and shows the home screen's button controller for the guide, unless the guide is
 * disposed or already has a controller.
 */
package app.guide;

import app.forecast.HomeScreen;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

import kotlin.Unit;

class HomeListener implements EventListener<Event> {
   final InitialLocationSearchGuide guide;

   HomeListener(InitialLocationSearchGuide guide) {
      this.guide = guide;
   }

   public static Unit resetControllerAction(HomeListener listener) {
      return listener.createControllerAction();
   }

   /**
    * Unlike the guide's own createController, an existing controller is skipped silently here
    * rather than treated as an error, and every path returns null.
    */
   private Unit createControllerAction() {
      if (this.guide.disposed) {
         return null;
      } else if (this.guide.controller != null) {
         return null;
      } else {
         InitialLocationSearchGuide locationGuide = this.guide;
         locationGuide.controller = ((HomeScreen)locationGuide.getHost()).getUi().createButtonController();
         this.guide.controller.show();
         return null;
      }
   }

   @Override
   public void onEvent(Event event) {
      // Creation is deferred through the owner's thread controller rather than done inside the
      // event callback.
      this.guide.getOwner().getThreadController().post(new GuideHomeSupplier(this));
   }
}
