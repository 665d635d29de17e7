/*
 * Creates, on first request, the time indicator for the location's moment and keeps its date
 * display in step. Changes to the moment model and to the pager's swipe controller both lead to
 * updateLabel. updateLabel decides from the orientation, the live state, the swipe state and the
 * forecast's long-term range whether the label shows the date. A tap on the indicator expands the
 * pager when the HUD is hidden, and a resize of the indicator invalidates the host. dispose
 * removes what createIndicator registered.
 */
package app.forecast;

import app.time.DateRange;
import app.time.TimeFormat;
import location.LocationContext;
import yo.lib.gl.ui.TimeIndicator;
import yo.lib.gl.ui.TimeLabel;
import yo.lib.mp.model.location.moment.MomentModel;
import yo.lib.mp.model.options.UiOptions;

public class TimeIndicatorController {
   private rs.lib.mp.event.EventListener redrawListener;
   /**
    * Called by the tap detector when the indicator is tapped.
    */
   private rs.lib.mp.gl.display.TapDetector.Callback hudHandler;
   private rs.lib.mp.event.EventListener<rs.lib.mp.event.ChangeEvent> momentChangeListener;
   private rs.lib.mp.event.EventListener swipeListener;
   private TimeIndicator indicator;
   /**
    * Tap detector attached to the indicator; it is created and started in createIndicator, and
    * disposed and nulled in dispose.
    */
   private rs.lib.mp.gl.display.TapDetector container;
   private HomeScreen host;

   public TimeIndicatorController(HomeScreen host) {
      this.redrawListener = new rs.lib.mp.event.EventListener() {
         @Override
         public void onEvent(Object event) {
            TimeIndicatorController.this.host.invalidate();
         }
      };
      this.hudHandler = new rs.lib.mp.gl.display.TapDetector.Callback() {
         @Override
         public void handle(rs.lib.mp.pixi.InteractionEvent event) {
            TimeIndicatorController.this.updateHud();
         }
      };
      this.momentChangeListener = new TimeLabelUpdateListener(this);
      this.swipeListener = new MomentUpdateListener(this);
      this.host = host;
   }

   public static void onMomentEvent(TimeIndicatorController controller, rs.lib.mp.event.ChangeEvent event) {
      controller.onTimeChange(event);
   }

   public static void handleSwipeChange(TimeIndicatorController controller, Object event) {
      controller.onSwipeChange(event);
   }

   private void updateHud() {
      // Only a hidden HUD expands the pager; with the HUD visible, a tap does nothing.
      if (!UiOptions.hud.isVisible()) {
         this.host.getPagerController().expand();
      }
   }

   private TimeIndicator createIndicator() {
      LocationContext context = this.host.getWindow().getLocationContext();
      this.indicator = new TimeIndicator(context.getMomentModel().moment);
      this.indicator.setHudReadConflict(this.host.getHudReadConflict());
      this.indicator.setInteractive(true);
      this.container = new rs.lib.mp.gl.display.TapDetector();
      this.container.start(this.indicator, this.hudHandler);
      this.host.getWindow().getLocationContext().getMomentModel().onChange.add(this.momentChangeListener);
      this.indicator.onResize.add(this.redrawListener);
      this.host.getPagerController().getSwipeController().onChange.add(this.swipeListener);
      return this.indicator;
   }

   private void onTimeChange(rs.lib.mp.event.ChangeEvent event) {
      this.updateLabel();
   }

   private void onSwipeChange(Object event) {
      this.updateLabel();
   }

   private void updateLabel() {
      MomentModel model = this.host.getWindow().getLocationContext().getMomentModel();
      rs.lib.mp.gl.ui.SwipeController swipeController = this.host.getPagerController().getSwipeController();
      DateRange range = this.host.getWindow().getLocationContext().getLocation().weather.forecast.getLongTermGmtRange();
      boolean pastRangeEnd = false;
      // With no long-term range, the date depends only on the orientation and the swipe state.
      if (range != null) {
         // The range end is moved into the moment's time zone before comparing, so both sides are
         // local times.
         long end = TimeFormat.gmtToLocal(range.end, model.moment.getTimeZone());
         // A compare result of 0 also sets the flag, so reaching the end counts as well as passing
         // it.
         if (TimeFormat.compare(model.moment.getLocalTime(), end, true) >= 0) {
            pastRangeEnd = true;
         }
      }

      TimeLabel timeLabel = this.indicator.getTimeLabel();
      // The date shows in orientation 2, when the moment is not live and the swipe controller is
      // in state 1, or at or past the range end.
      timeLabel.setDateVisible(this.host.getOrientation() == 2 || !model.moment.isLive() && swipeController.getState() == 1 || pastRangeEnd);
      // Column animation is on only in orientation 0.
      timeLabel.setAnimateColumn(this.host.getOrientation() == 0);
   }

   public void dispose() {
      // Does nothing before createIndicator has run.
      if (this.indicator == null) {
         return;
      }

      // The indicator field itself is kept, so getOrCreateIndicator after dispose returns it
      // without registering again.
      this.container.dispose();
      this.container = null;
      this.host.getWindow().getLocationContext().getMomentModel().onChange.remove(this.momentChangeListener);
      this.indicator.onResize.remove(this.redrawListener);
      this.host.getPagerController().getSwipeController().onChange.remove(this.swipeListener);
   }

   public TimeIndicator getIndicator() {
      return this.indicator;
   }

   /**
    * Re-evaluates the label without waiting for any event.
    */
   public void refresh() {
      this.updateLabel();
   }

   public TimeIndicator getOrCreateIndicator() {
      if (this.indicator == null) {
         // createIndicator already sets indicator itself, so this assignment stores the same
         // instance.
         this.indicator = this.createIndicator();
      }

      return this.indicator;
   }
}
