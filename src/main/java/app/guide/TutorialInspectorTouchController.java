/*
 * Runs a tutorial that points a finger sprite and a tip label at the home screen's temperature
 * indicator while pulsing the inspector folder's opacity. start() subscribes to moment changes and
 * folder actions and starts a DelayTimer that drives the pulse; it then calls attach(), which
 * builds the sprite and tip and subscribes to resize and layout events. updateVisibility shows
 * both only while the indicator is expandable, the folder is closed, the moment is live and the
 * top layer is hidden, and it pauses the ticker otherwise. updatePosition places the sprite and
 * tip. detach() removes every subscription, restores the folder's opacity and signals onFinished.
 */
package app.guide;

import rs.lib.mp.event.Event;
import rs.lib.mp.time.Moment;

import yo.lib.gl.ui.TemperatureIndicator;
import yo.lib.gl.ui.inspector.InspectorFolder;
import yo.lib.mp.model.options.GeneralOptions;
import rs.lib.mp.event.Signal;
import app.time.DelayTimer;
import yo.host.ui.AppActivity;
import screen.ScreenController;
import app.forecast.HomeScreen;
import i18n.Localizer;
import logging.Log2;
import app.runtime.AppRuntime;
import app.model2.Analytics2;
import kotlin.Unit;
import screen.BaseScreen;

public class TutorialInspectorTouchController {
    /**
     * Each listener is created once and kept, so detach() can remove the exact instance that
     * start() or attach() subscribed.
     */
    private rs.lib.mp.event.EventListener folderActionListener = new GuideEventForwarder(this);
    private rs.lib.mp.event.EventListener expandableListener = new HomeEventForwarder(this);
    private rs.lib.mp.event.EventListener resizeListener = new EventRelayThird(this);
    private rs.lib.mp.event.EventListener afterLayoutListener = new EventRelaySecond(this);
    private rs.lib.mp.event.EventListener momentListener = new EventRelayFirst(this);
    private rs.lib.mp.event.EventListener interactionListener = new GuideHomeForwarder(this);
    private rs.lib.mp.event.EventListener stageResizeListener = new GuideStateForwarder(this);
   // Pulses the inspector folder alpha between 0.2 and 1 once per second
   private rs.lib.mp.event.EventListener<Event> pulseListener = (event) -> {
      // At 250 ms past a whole second this gives abs(0.25 - 0.5) * 1.6 + 0.2 = 0.6; at 500 ms it
      // reaches the 0.2 minimum, and at 0 ms it is 1.0.
      float alpha = Math.abs(System.currentTimeMillis() % 1000L / 1000.F - 0.5F) * 0.8F * 2.0F + 0.2F;
      this.inspectorFolder.setAlpha(alpha);
   };
    /**
     * Signalled by detach() after all listeners and views are removed.
     */
    public Signal onFinished = new Signal<>();
    /**
     * Non-null only between start() and detach(); detach() treats a null ticker as "nothing to
     * tear down".
     */
    private DelayTimer ticker;
    /**
     * Dialog scale, multiplied by the UI scale to size the finger sprite.
     */
    private float scale;
    /**
     * Only used to log a repeated start(); it does not prevent one.
     */
    private boolean started;
    private rs.lib.mp.pixi.Sprite fingerSprite;
    private AppActivity host;
   /**
    * Looked up in start(); when it is null, start() returns before subscribing anything.
    */
   private TemperatureIndicator temperatureIndicator;
   private InspectorFolder inspectorFolder;
   private rs.lib.mp.gl.ui.Button weatherTip;

   public TutorialInspectorTouchController(AppActivity host) {
      this.host = host;
   }

   /**
    * Static entry points that give outside callers access to the private event handlers.
    */
   public static void dispatchMomentChanged(TutorialInspectorTouchController controller, Event event) {
      controller.onMomentChanged(event);
   }

   public static void dispatchAfterLayout(TutorialInspectorTouchController controller, Event event) {
      controller.onAfterLayout(event);
   }

   public static void dispatchResize(TutorialInspectorTouchController controller, Event event) {
      controller.onResize(event);
   }

   public static void dispatchExpandableChange(TutorialInspectorTouchController controller, Event event) {
      controller.onExpandableChange(event);
   }

   public static void dispatchFolderAction(TutorialInspectorTouchController controller, Event event) {
      controller.onFolderAction(event);
   }

   public static void dispatchStageResize(TutorialInspectorTouchController controller, Event event) {
      controller.onStageResize(event);
   }

   /**
    * Touches no instance; it only sets the global tutorial-complete option.
    */
   public static Unit dispatchCompleteTutorial() {
      return completeTutorial();
   }

   public static void dispatchTouchDone(TutorialInspectorTouchController controller, Event event) {
      controller.onTouchDone(event);
   }

    /**
     * Logs completion and queues the StateSupplier state on the app runtime before tearing
     * everything down.
     */
    private void finishTutorial() {
        Analytics2.logEvent("tut_inspector_touch_done", null);
        AppRuntime.getInstance().getQueue().enqueueState(StateSupplier.INSTANCE);
        detach();
   }

   private static Unit completeTutorial() {
      GeneralOptions.INSTANCE.setTutorialInspectorComplete(true);
      return null;
   }

   /**
    * Returns at once when no ticker exists, so it does nothing before start() and nothing on a
    * second call, because the ticker is nulled below.
    */
   private void detach() {
      DelayTimer ticker = this.ticker;
      if(ticker == null) {
         return;
      } else {
         ticker.stop();
         this.ticker.tickEvent.remove(pulseListener);
         this.ticker = null;
         // Restores full opacity so the folder is not left at a mid-pulse value.
         inspectorFolder.setAlpha(1.0F);
         Moment moment = host.getModel().getCurrent().moment;
         inspectorFolder.onAction.remove(folderActionListener);
         moment.onChange.remove(momentListener);
         ScreenController screen = host.getGlHost();
         rs.lib.mp.ui.LayoutContainer homeView = screen.getHomeScreen();
         rs.lib.mp.pixi.Stage stage = screen.getStage();
         homeView.getOnAfterLayout().remove(afterLayoutListener);
         temperatureIndicator.onResize.remove(resizeListener);
         temperatureIndicator.onExpandableChange.remove(expandableListener);
         stage.onResize.remove(stageResizeListener);
         screen.layers.getTopLayer().layoutEvent.remove(interactionListener);
         rs.lib.mp.pixi.Sprite sprite = fingerSprite;
         if(sprite != null) {
            stage.removeChild(sprite);
            fingerSprite = null;
         }

         // The tip is removed from whichever parent holds it, which attach() set to the home
         // screen.
         rs.lib.mp.pixi.DisplayObject tip = weatherTip;
         if(tip != null) {
            tip.parent.removeChild(tip);
            weatherTip = null;
         }

         onFinished.set(null);
         return;
      }
   }

   private void onMomentChanged(Event e) {
      this.updateVisibility();
   }

   private void onFolderAction(Event e) {
      this.updatePosition();
   }

   private void onResize(Event e) {
      this.updatePosition();
   }

   private void onAfterLayout(Event e) {
      this.updateVisibility();
   }

   private void onTouchDone(Event e) {
      finishTutorial();
   }

   private void onStageResize(Event e) {
      this.updatePosition();
   }

   private void onExpandableChange(Event e) {
      this.updateVisibility();
   }

    /**
     * Does nothing while the finger is hidden or the indicator has no parent. updateVisibility
     * calls this again when the finger becomes visible, so the position is never stale once it is
     * shown.
     */
    private void updatePosition() {
        if (!fingerSprite.isVisible()) {
            return;
        }

        if (this.temperatureIndicator.parent == null) {
            return;
        }

        ScreenController screen = host.getGlHost();
        rs.lib.mp.pixi.Stage stage = screen.getStage();
        BaseScreen home = screen.getHomeScreen();
        float uiScale = stage.getUiManager().getScale();

        // Position finger just below the temperature indicator, horizontally centered
        temperatureIndicator.validate();

        // Target point in the indicator's parent coordinates: the indicator's horizontal centre, 2
        // * uiScale below its bottom. It is mapped to global coordinates and then into the
        // finger's parent, so the placement holds whichever containers hold each. With pivot X 72,
        // the finger image's x 72 lands on this point.
        rs.lib.mp.pixi.Point globalPosition = new rs.lib.mp.pixi.Point(
                temperatureIndicator.getX() + temperatureIndicator.getWidth() / 2,
                temperatureIndicator.getY() + temperatureIndicator.getHeight() + 2 * uiScale
        );
        temperatureIndicator.parent.localToGlobal(globalPosition, globalPosition);
        fingerSprite.parent.globalToLocal(globalPosition, globalPosition);
        fingerSprite.setX(globalPosition.x);
        fingerSprite.setY(globalPosition.y);

        weatherTip.apply();
        // Caps the label width at the smaller of the stage width minus 10 * uiScale and 300 *
        // uiScale; at uiScale 2 on a 1080-wide stage this is min(1060, 600) = 600.
        weatherTip.getLabel().setMaxWidth(
                Math.min(stage.getWidth() - 10 * uiScale, 300 * uiScale)
        );
        // Invalidating and applying again re-measures the tip with the new cap, so the centring
        // below uses its final width.
        weatherTip.invalidate();
        weatherTip.apply();

        // Centres the tip on the stage and places it 25 * uiScale plus 50 * uiScale below the
        // content view's height, with truncation to int. For example, content height 1000 at
        // uiScale 2 gives int(1050) + 100 = 1150, and a 600-wide tip on a 1080 stage gets x = 540
        // - 300 = 240.
        int x = (int)(stage.getWidth() / 2 - weatherTip.getWidth() / 2.0f);
        int y = (int)((int)(home.getContentView().getHeight() + 25 * uiScale) + uiScale * 50);
        weatherTip.setX(x);
        weatherTip.setY(y);
    }

    /**
     * Called from start() after the ticker and the moment and folder listeners are in place. The
     * finger is sized by dialog scale times UI scale and added to the stage. The tip is a disabled
     * button, so it shows text without being pressable, and it is added to the home screen.
     */
    private void attach() {
        ScreenController screen = host.getGlHost();
        HomeScreen home = screen.getHomeScreen();
        rs.lib.mp.pixi.Stage stage = screen.getStage();
        rs.lib.mp.gl.ui.UiManager uiManager = stage.getUiManager();
        float uiScale = uiManager.getScale();
        this.scale = DialogScale.getDialogScale();

        if(temperatureIndicator == null) {
            Log2.warn("Temperature indicator not found, \"Touch Inspector\" tutorial skipped");
            return;
        }

        fingerSprite = host.spriteLibrary.getSprite("finger");
        fingerSprite.setPivotX(72.0F);
        fingerSprite.setPivotY(0.0F);
        fingerSprite.setScaleX(scale * uiScale);
        fingerSprite.setScaleY(scale * uiScale);
        stage.addChild(fingerSprite);

        rs.lib.mp.gl.ui.Button tip = new rs.lib.mp.gl.ui.Button();
        tip.setBackgroundSkinName("alpha");
        tip.setForegroundSkinName("color");
        tip.setEnabled(false);
        tip.fontStyle = uiManager.getTheme().getFontStyle();
        tip.setHudReadConflict(home.getHudReadConflict());
        weatherTip = tip;
        home.addChild(tip);
        String text = Localizer.localize("Tap the temperature to reveal weather information");
        this.weatherTip.setText(text);

        // updateVisibility runs last, after every subscription, so the sprite and tip start in the
        // state that the current conditions call for.
        stage.onResize.add(this.stageResizeListener);
        this.updatePosition();
        home.getOnAfterLayout().add(this.afterLayoutListener);
        this.temperatureIndicator.onResize.add(this.resizeListener);
        this.temperatureIndicator.onExpandableChange.add(this.expandableListener);
        screen.layers.getTopLayer().layoutEvent.add(this.interactionListener);
        this.updateVisibility();
    }

    private void updateVisibility() {
        // Returns early until attach() has created the sprite.
        if(fingerSprite == null) {
            return;
        }

        Moment moment = host.getModel().getCurrent().moment;
        ScreenController screen = host.getGlHost();
        HomeScreen home = screen.getHomeScreen();
        rs.lib.mp.ui.LayoutContainer layer = screen.layers.getTopLayer();
        InspectorFolder folder = home.getInspectorFolderController().getFolder();
        // All four conditions must hold; any one failing hides both the finger and the tip.
        boolean visible = this.temperatureIndicator.isExpandable() && !folder.isOpen() && moment.isLive() && !layer.isVisible();
        // Acts only on a change, so repeated layout or moment events leave the sprite, the tip and
        // the ticker alone.
        if(fingerSprite.isVisible() == visible) {
            return;
        } else {
            fingerSprite.setVisible(visible);
            this.weatherTip.setVisible(visible);
            this.updatePosition();
            // The pulse runs only while the hint is shown; hiding it resets the folder to full
            // opacity so the folder is not left dimmed.
            this.ticker.setActive(visible);
            if(!visible) {
                this.inspectorFolder.setAlpha(1.0F);
            }

        }
    }

    public void stop() {
        detach();
    }

   /**
    * The indicator lookup comes first, because nothing is subscribed if it is missing; then come
    * the moment and folder listeners, a fresh ticker and attach().
    */
   public void start() {
      if(started) {
         Log2.info("TutorialInspectorTouchController.start() for the second time");
      }

      started = true;
      Analytics2.logEvent("tut_inspector_touch_start", null);
      HomeScreen home = host.getGlHost().getHomeScreen();
      this.temperatureIndicator = home.getInspectorFolderController().getTemperatureIndicator();
      if(this.temperatureIndicator == null) {
         return;
      }

      Moment moment = host.getModel().getCurrent().moment;
      moment.onChange.add(this.momentListener);
      this.inspectorFolder = home.getInspectorFolderController().getFolder();
      this.inspectorFolder.onAction.add(this.folderActionListener);
      // A ticker left from an earlier start is stopped and unhooked, so two timers do not drive
      // the pulse at once.
      if(this.ticker != null) {
         this.ticker.stop();
         this.ticker.tickEvent.remove(this.pulseListener);
      }
      // The ticker starts running here; updateVisibility then deactivates it whenever the hint is
      // hidden.
      this.ticker = new DelayTimer(16L);
      this.ticker.tickEvent.add(this.pulseListener);
      this.ticker.start();
      this.attach();
   }
}
