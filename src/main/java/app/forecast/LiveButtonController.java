/*
 * Owns the LIVE button inside a stack-layout container and slides that container between a shown
 * and a hidden x position. Timeline moment changes reach refreshVisibility through
 * StateChangeListener; it decides whether the button should be shown and calls moveButton.
 * moveButton drives one shared SlideTween, whose listener toggles the button's visibility when
 * smooth animations are enabled. Language changes relabel the button through a subscription that
 * tasks on the runtime queue add and remove. dispose marks the controller, detaches its listeners
 * and cancels any running slide.
 */
package app.forecast;

import app.alarm.ActivityController;
import app.animation.Animation2;
import app.animation.SlideTween;
import app.runtime.AppRuntime;
import app.geometry.StackLayout;
import i18n.Localizer;
import location.LocationContext;
import app.model2.BuildFlags;
import app.prefs.AppPrefs;
import app.animation.TweenFactory;
import kotlin.jvm.functions.Function0;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.gl.ui.Button;
import rs.lib.mp.gl.ui.UiComponent;
import rs.lib.mp.ui.LayoutContainer;
import kotlin.Unit;

public class LiveButtonController {
   HomeScreen host;
   private boolean buttonVisible;
   private final EventListener refreshListener = new EventListener() {
      @Override
      public void onEvent(Object event) {
         AppRuntime.getInstance().getTasks().submit(new Function0<Unit>() {
            @Override
            public Unit invoke() {
               ((ActivityController)LiveButtonController.this.host.getWindow().getActivityController()).updateLiveState();
               return null;
            }
         });
      }
   };
   private EventListener stateListener = new StateChangeListener(this);
   private final EventListener labelListener = new LabelListener(this);
   /**
    * With smooth animations on, the button is made visible when a slide starts and set to
    * buttonVisible when it ends, so a hiding slide stays visible until it finishes; both callbacks
    * invalidate the container for relayout.
    */
   Animation2.AnimationListener animationListener = new Animation2.AnimationListener() {
      @Override
      public void onAnimationCancel(Animation2 animation) {
      }

      @Override
      public void onAnimationEnd(Animation2 animation) {
         if (AppPrefs.smoothAnimations.get()) {
            LiveButtonController.this.liveButton.setVisible(LiveButtonController.this.buttonVisible);
         }

         LiveButtonController.this.container.invalidate();
      }

      @Override
      public void onAnimationRepeat(Animation2 animation) {
      }

      @Override
      public void onAnimationStart(Animation2 animation) {
         if (AppPrefs.smoothAnimations.get()) {
            LiveButtonController.this.liveButton.setVisible(true);
         }

         LiveButtonController.this.container.invalidate();
      }
   };
   private LayoutContainer container;
   private SlideTween animation;
   private Button liveButton;
   private boolean immediateUpdate;
   private EventListener liveClickListener = new EventListener<Event>() {
      @Override
      public void onEvent(Event event) {
         LiveButtonController.this.host.getWindow().getLandscapeContext().getLandscapeRoot().getView().getPlayer().refreshLandscape();
         LiveButtonController.this.host.getWindow().getLiveSwitcher().goLive();
         if (AppPrefs.smoothAnimations.get() && LiveButtonController.this.liveButton.isFocused()) {
            LiveButtonController.this.host.getForecastPanelController().getPanel().setFocused(true);
         }

      }
   };
   private float currentX;
   private int shownX;
   private int hiddenX;
   private boolean disposed;

   public LiveButtonController(HomeScreen host) {
      // NaN compares unequal to every float, so the first moveButton call always passes its check
      // and creates the tween.
      this.currentX = Float.NaN;
      this.shownX = 0;
      this.hiddenX = 0;
      this.disposed = false;
      this.host = host;
      LocationContext locationContext = host.getWindow().getLocationContext();
      int scale = host.getStage().getUiManager().getRoundedScale();
      StackLayout layout = new StackLayout();
      layout.setDirection(2);
      layout.setSpacing(scale * 4);
      this.container = new LayoutContainer(layout);
      Button button = new Button();
      // Starts hidden; the first placement or slide start reveals it.
      if (AppPrefs.smoothAnimations.get()) {
         button.setVisible(false);
      }

      button.name = "yo-live-button";
      button.primary = true;
      button.init();
      button.setHudReadConflict(host.getHudReadConflict());
      button.onAction.add(this.liveClickListener);
      button.getLabel().setText(Localizer.get("LIVE"));
      this.container.addChild(button);
      this.liveButton = button;
      // The moment subscription is added synchronously and removed in dispose; the label
      // subscription is added by a submitted task instead, so it happens on the runtime task
      // queue.
      locationContext.getTimeline().moment.onChange.add(this.stateListener);
      AppRuntime.getInstance().getTasks().submit(new AttachLabelTask(this));
   }

   public static void relayStateEvent(LiveButtonController controller, Event event) {
      controller.onStateEvent(event);
   }

   public static Unit attachLabel(LiveButtonController controller) {
      return controller.subscribeLabel();
   }

   public static Unit detachLabel(LiveButtonController controller) {
      return controller.unsubscribeLabel();
   }

   private Unit unsubscribeLabel() {
      Localizer.languageEvent.remove(this.labelListener);
      return null;
   }

   private Unit subscribeLabel() {
      Localizer.languageEvent.add(this.labelListener);
      return null;
   }

   private void onStateEvent(Event event) {
      this.refreshVisibility();
   }

   private void moveButton(float x) {
      // Repeated moves to the same x are ignored, so setShownX or setHiddenX cannot restart a
      // slide toward its current target.
      if (this.currentX != x) {
         this.currentX = x;
         SlideTween current = this.animation;
         if (current == null) {
            // the first move places the container directly, later moves are animated
            SlideTween tween = TweenFactory.create(this.container);
            tween.setDuration(500L);
            this.animation = tween;
            this.container.setX(x);
            this.animation.addListener(this.animationListener);
            // Calling onAnimationEnd by hand applies the end-of-slide visibility to this first
            // placement without running the tween.
            this.animationListener.onAnimationEnd(tween);
         } else {
            current.setTarget(x);
            // onAnimationCancel does nothing, so after a cancel the visibility changes again only
            // through the restart's onAnimationStart and the final onAnimationEnd.
            if (this.animation.isRunning()) {
               this.animation.cancel();
            }

            this.animation.start();
         }
      }

   }

   final void updateLabel() {
      this.getLiveButton().getLabel().setText(Localizer.get("LIVE"));
      this.getLiveButton().invalidate();
   }

   public void dispose() {
      // The label subscription is removed by a submitted task, so it is dropped later on the
      // runtime task queue rather than here.
      this.disposed = true;
      AppRuntime.getInstance().getTasks().submit(new DetachLabelTask(this));
      this.liveButton.onAction.remove(this.liveClickListener);
      this.host.getWindow().getLocationContext().getTimeline().moment.onChange.remove(this.stateListener);
      if (this.animation != null) {
         this.animation.cancel();
      }

   }

   public UiComponent getContainer() {
      return this.container;
   }

   /** The container the LIVE button sits in. */
   public LayoutContainer findLiveButton() {
      return this.container;
   }

   public Button getLiveButton() {
      return this.liveButton;
   }

   /**
    * The next visibility change snaps: it sets visibility and focusability directly without
    * sliding, then clears the flag; if visibility does not change, the flag stays set for a later
    * change.
    */
   public void refreshImmediately() {
      this.immediateUpdate = true;
      this.refreshVisibility();
   }

   /**
    * A new x moves the container only when it is the target for the current state, e.g. setHiddenX
    * while the button is shown just stores the value.
    */
   public void setHiddenX(int x) {
      if (this.hiddenX != x) {
         this.hiddenX = x;
         if (!this.buttonVisible) {
            this.moveButton((float)x);
         }

      }
   }

   public void setShownX(int x) {
      if (this.shownX != x) {
         this.shownX = x;
         if (this.buttonVisible) {
            this.moveButton((float)x);
         }

      }
   }

   public void refreshVisibility() {
      Button button = this.liveButton;
      if (button == null) {
         this.host.invalidate();
      } else {
         // the button is shown unless the moment is past, a live transition is pending,
         // the orientation is 2 or live mode is disabled
         boolean visible;
         if (this.host.getWindow().getLocationContext().getTimeline().moment.isPast()) {
            visible = false;
         } else if (this.host.getWindow().getLiveSwitcher().isLiveTransitionPending()) {
            visible = false;
         } else if (this.host.getOrientation() == 2) {
            visible = false;
         } else if (BuildFlags.disableLive) {
            visible = false;
         } else {
            visible = true;
         }

         // Work happens only when visibility flips, so repeated moment events with the same
         // outcome do nothing beyond these checks.
         if (this.buttonVisible != visible) {
            this.buttonVisible = visible;
            this.host.invalidate();
            if (this.immediateUpdate) {
               button.setVisible(visible);
               button.setFocusable(visible);
               this.immediateUpdate = false;
            } else if (visible) {
               button.setFocusable(true);
               button.setVisible(true);
               // The slide to shownX starts only once the button has a parent; until then the
               // container keeps its current x.
               if (button.parent != null) {
                  this.moveButton((float)this.shownX);
               }
            } else {
               // Hiding drops focusability at once but leaves the button visible so it can slide
               // out; with smooth animations on, onAnimationEnd then hides it.
               button.setFocusable(false);
               this.moveButton((float)this.hiddenX);
            }
         }

      }
   }
}
