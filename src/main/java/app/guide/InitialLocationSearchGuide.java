/*
 * Guide that keeps a home-screen button controller visible until a fixed home location exists.
 * onStart finishes at once if a home id is already fixed; otherwise it subscribes to
 * LocationManager changes and posts creation of the controller. onResume runs a 5-second timer
 * whose tick, through HomeListener, re-creates the controller if it is missing. onActivate
 * unsubscribes, stops the timer and posts a reset that drops the controller reference, and
 * onDeactivate stops the timer. Each posted task checks the disposed flag first, because it runs
 * later on the owner's thread.
 */
package app.guide;

import app.forecast.HomeScreen;

import app.host.HostApp;

import logging.Log2;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

import kotlin.Unit;

import app.time.DelayTimer;

import ui.ButtonController;

import yo.lib.mp.model.location.LocationManager;

public class InitialLocationSearchGuide extends BaseGuide {
   /**
    * Receives LocationManager change events and passes them to onHomeChanged.
    */
   private EventListener changeListener = new GuideChangeForwarder(this);
   ButtonController controller;
   private final EventListener homeListener = new HomeListener(this);
   /**
    * The timer's delay is 5000 ms; each tick goes to homeListener, which is wired up once in the
    * constructor.
    */
   private DelayTimer searchTimer = new DelayTimer(5000L, 1);

   public InitialLocationSearchGuide(MainController mainController) {
      super(mainController);
      this.searchTimer.onTick.add(this.homeListener);
   }

   public static void onHomeChange(InitialLocationSearchGuide guide, Event event) {
      guide.onHomeChanged(event);
   }

   public static Unit invokeCreateController(InitialLocationSearchGuide guide) {
      return guide.createController();
   }

   public static Unit invokeResetController(InitialLocationSearchGuide guide) {
      return guide.resetController();
   }

   private Unit resetController() {
      Unit result;
      if (super.disposed) {
         result = null;
      } else {
         if (this.controller != null) {
            // Only the field is cleared; nothing is called on the old controller.
            this.controller = null;
         }

         result = null;
      }

      return result;
   }

   private Unit createController() {
      Unit result;
      if (super.disposed) {
         result = null;
      } else if (this.controller != null) {
         // createController requires an empty field; onStart posts it once and resetController
         // clears the field between uses.
         throw new RuntimeException("unexpected state, myButtonController != null");
      } else {
         this.controller = ((HomeScreen)this.getHost()).getUi().createButtonController();
         this.controller.show();
         result = null;
      }

      return result;
   }

   private void finishGuide() {
      Log2.log("InitialLocaitonSearchGuide.onHomeSelected()");
      this.finish();
   }

   private void onHomeChanged(Event event) {
      // Any location change finishes the guide only once fixedHomeId has become non-null.
      if (HostApp.getInstance().getModel().getLocationManager().getFixedHomeId() != null) {
         this.finishGuide();
      }

   }

   @Override
   protected void onStop() {
   }

   @Override
   protected void onActivate() {
      HostApp.getInstance().getModel().getLocationManager().onChange.remove(this.changeListener);
      if (this.searchTimer.isRunning()) {
         this.searchTimer.stop();
      }

      // The reset is posted rather than run directly, so it executes on the owner's thread after
      // the current work.
      this.getOwner().getThreadController().post(new GuideResetSupplier(this));
   }

   @Override
   protected void onDeactivate() {
      this.searchTimer.stop();
   }

   @Override
   protected void onResume() {
      // The timer is restarted from zero only while no home is fixed.
      if (HostApp.getInstance().getModel().getLocationManager().getFixedHomeId() == null) {
         this.searchTimer.reset();
         this.searchTimer.start();
      }

   }

   @Override
   protected void onStart() {
      LocationManager manager = HostApp.getInstance().getModel().getLocationManager();
      if (manager.getFixedHomeId() != null) {
         Log2.logWarning("InitialLocationSearchGuide.doStart(), homeId is already selected");
         this.finish();
      } else {
         // The listener is registered only on this path, so a guide that finishes early never
         // subscribes.
         manager.onChange.add(this.changeListener);
         this.getOwner().getThreadController().post(new GuideStateSupplier(this));
      }
   }
}
