/*
 * Shows a localized balloon pointing at the home screen's report-weather button until that feature
 * is marked seen. onShow refreshes at once if it already was, otherwise it queues a
 * ShowBalloonTask whose run calls showBalloon unless the guide is disabled. showBalloon highlights
 * the button, builds the balloon and subscribes listeners for button presses, layout passes and
 * stage interaction. destroyBalloon, reached through the HideBalloonTask registered in onInit,
 * removes those same listeners and disposes the balloon. When the balloon closes,
 * ReportWeatherListener uses the close reason and userInteracted to decide whether the feature
 * counts as seen.
 */
package app.guide;

import rs.lib.mp.event.Event;

import app.forecast.HomeScreen;
import app.forecast.ReportWeatherButton;
import i18n.Localizer;
import app.model2.Analytics2;
import yo.lib.mp.model.options.GeneralOptions;

public class ReportWeatherButtonGuide extends BaseGuide {
   /**
    * Set by showBalloon; ReportWeatherListener reads its closeReason and the guide's
    * userInteracted when it closes.
    */
   rs.lib.mp.ui.Balloon balloon;
   /**
    * Any press of the guided button closes the balloon early.
    */
   private rs.lib.mp.event.EventListener<Event> hideBalloonListener = new rs.lib.mp.event.EventListener<Event>() {
      @Override
      public void onEvent(Event event) {
         ReportWeatherButtonGuide.this.balloon.close();
      }
   };
   /**
    * Held as a single instance so that the subscribe in showBalloon and the remove in
    * destroyBalloon refer to the same listener.
    */
   private rs.lib.mp.event.EventListener dismissListener = new ReportWeatherListener(this);
   private rs.lib.mp.event.EventListener repositionListener = new rs.lib.mp.event.EventListener<Event>() {
      @Override
      public void onEvent(Event event) {
         ReportWeatherButton panel = ReportWeatherButtonGuide.this.getWeatherPanel();
         rs.lib.mp.pixi.Rectangle bounds = ReportWeatherButtonGuide.this.computeBounds(panel);
         // Bounds are recomputed on every layout pass but are applied only while the balloon sits
         // on a stage.
         if (ReportWeatherButtonGuide.this.balloon.getStage() != null) {
            ReportWeatherButtonGuide.this.balloon.setTargetBounds(bounds);
         }
      }
   };
   /**
    * Any interaction on the stage while the balloon is up sets userInteracted, which lets a
    * reason-1 close count as seen.
    */
   private rs.lib.mp.event.EventListener<Event> stageInteractionListener = new rs.lib.mp.event.EventListener<Event>() {
      @Override
      public void onEvent(Event event) {
         ReportWeatherButtonGuide.this.userInteracted = true;
      }
   };
   private rs.lib.mp.pixi.Point tmpPoint = new rs.lib.mp.pixi.Point();
   boolean userInteracted = false;

   public ReportWeatherButtonGuide(MainController c) {
      super(c);
   }

   /**
    * Maps the button's local origin to global coordinates through the shared tmpPoint and pairs
    * that point with the button's size. A rectangle lying entirely left of or above zero is pulled
    * back so that its far edge sits at zero. For example, x -50 with width 30 ends at -20, so x
    * becomes -30.
    */
   private rs.lib.mp.pixi.Rectangle computeBounds(rs.lib.mp.gl.ui.Button guided) {
      rs.lib.mp.pixi.Point point = this.tmpPoint;
      point.x = 0.0F;
      point.y = 0.0F;
      guided.localToGlobal(point, point);
      rs.lib.mp.pixi.Rectangle bounds = new rs.lib.mp.pixi.Rectangle(this.tmpPoint.x, this.tmpPoint.y, guided.getWidth(), guided.getHeight());
      if (bounds.getX() + bounds.getWidth() < 0.0F) {
         bounds.setX(0.0F - bounds.getWidth());
      }

      if (bounds.getY() + bounds.getHeight() < 0.0F) {
         bounds.setY(0.0F - bounds.getHeight());
      }

      return bounds;
   }

   private ReportWeatherButton getWeatherPanel() {
      return ((HomeScreen)this.getScreen()).getReportWeatherButton();
   }

   /**
    * Reverses showBalloon by dropping the three listeners and the button highlight, unsubscribing
    * the close listener and disposing the balloon; with no balloon it does nothing.
    */
   private void destroyBalloon() {
      if (this.balloon != null) {
         HomeScreen home = (HomeScreen)this.getScreen();
         rs.lib.mp.gl.ui.Button panel = this.getWeatherPanel();
         panel.onAction.remove(this.hideBalloonListener);
         ((rs.lib.mp.gl.ui.ButtonSkin)panel.getDefaultSkin()).stopHighlight();
         home.getOnAfterLayout().remove(this.repositionListener);
         home.getStage().getInteractionManager().getOnInteraction().remove(this.stageInteractionListener);
         this.balloon.onClose.remove(this.dismissListener);
         this.balloon.dispose();
      }
   }

   /**
    * The bounds are set once here, and later layout passes update them through repositionListener.
    */
   private void showBalloon() {
      HomeScreen home = (HomeScreen)this.getScreen();
      rs.lib.mp.gl.ui.Button panel = this.getWeatherPanel();
      ((rs.lib.mp.gl.ui.ButtonSkin)panel.getDefaultSkin()).startHighlight();
      this.balloon = new rs.lib.mp.ui.Balloon();
      this.balloon.onClose.subscribe(this.dismissListener);
      String text = Localizer.localize("Fix Weather");
      this.balloon.setText(text);
      this.balloon.setTimeout(10000L);
      this.balloon.setTarget(panel);
      this.balloon.prepare();
      home.addChild(this.balloon);
      rs.lib.mp.pixi.Rectangle bounds = this.computeBounds(panel);
      this.balloon.setTargetBounds(bounds);
      panel.onAction.add(this.hideBalloonListener);
      home.getOnAfterLayout().add(this.repositionListener);
      home.getStage().getInteractionManager().getOnInteraction().add(this.stageInteractionListener);
   }

   private void hideBalloon() {
      this.destroyBalloon();
   }

   private void showBalloonIfNeeded() {
      if (!this.disabled) {
         this.showBalloon();
      }
   }

   public static void dispatchHideBalloon(ReportWeatherButtonGuide guide) {
      guide.hideBalloon();
   }

   public static void dispatchShowBalloonIfNeeded(ReportWeatherButtonGuide guide) {
      guide.showBalloonIfNeeded();
   }

   @Override
   protected void onInit() {
      super.onInit();
      this.getHost().getEvents().add(new HideBalloonTask(this));
   }

   @Override
   protected void onShow() {
      int i = 2 & 0;
      Analytics2.logEvent("ugc_weather_button_guide_launch", null);
      // A feature already marked seen skips the balloon entirely.
      if (GeneralOptions.wasFeatureSeen("reportWeatherButton")) {
         this.refresh();
         return;
      }
      this.getHost().getEvents().add(new ShowBalloonTask(this));
   }
}
