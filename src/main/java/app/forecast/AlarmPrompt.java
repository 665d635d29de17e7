/*
 * Shows a row with a snooze button and a dismiss button over the home screen, and records which
 * one the user pressed. build creates the row, one animation per button and the click listeners.
 * show builds on first use, starts the animations, fades the row in and locks host input. A click
 * stores the choice and calls hide, which stops the animations, fades out, unlocks input and
 * dispatches onChange. Listeners of onChange read choice: 1 for snooze, 2 for dismiss, -1 after
 * reset.
 */
package app.forecast;

import device.DeviceProfile;
import layout.HorizontalLayout;
import i18n.Localizer;
import logging.Log2;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.gl.ui.ButtonSkin;
import rs.lib.mp.gl.ui.Button;
import rs.lib.mp.gl.ui.UiControl;
import rs.lib.mp.pixi.Sprite;
import rs.lib.mp.pixi.TextureAtlas;
import rs.lib.mp.ui.LayoutContainer;
import rs.lib.mp.event.Signal;
import app.ui.ContentHolder;
import yo.lib.mp.gl.core.GlContext;

public class AlarmPrompt {
   private UiControl container;
   private EventListener dismissListener = new EventListener<Event>() {
      public void onEvent(Event event) {
         Log2.info("Dismiss");
         // The choice is set before hide, so the onChange listeners that hide dispatches already
         // see 2.
         AlarmPrompt.this.choice = 2;
         AlarmPrompt.this.hide();
      }
   };
   private IconSpinner dismissAnimation;
   private HomeScreen host;
   private EventListener snoozeListener = new EventListener<Event>() {
      public void onEvent(Event event) {
         Log2.info("Snooze");
         AlarmPrompt.this.choice = 1;
         AlarmPrompt.this.hide();
      }
   };
   private PulseAnimator snoozeAnimation;
   private boolean active = false;
   /**
    * -1 means no button has been chosen; reset returns the field to it.
    */
   public int choice = -1;
   public Signal onChange = new Signal<>();

   public AlarmPrompt(HomeScreen host) {
      this.host = host;
   }

   private Button createButton() {
      Button button = new Button();
      button.name = "alarm-prompt-button";
      return button;
   }

   /**
    * Needs build to have run first, because it stops both animations and fades the container
    * without null checks.
    */
   private void hide() {
      this.active = false;
      this.snoozeAnimation.stop();
      this.dismissAnimation.stop();
      this.container.setTargetAlpha(0.0F);
      this.host.setPromptShown(false);
      this.host.setInputLocked(false);
      this.host.invalidate();
      this.onChange.dispatch();
   }

   /**
    * Clears the choice before hiding, so onChange listeners see -1 rather than the last pick.
    */
   public void reset() {
      this.choice = -1;
      this.hide();
   }

   public UiControl build() {
      float scale = this.host.getStage().getUiManager().getScale();
      HorizontalLayout rowLayout = new HorizontalLayout();
      rowLayout.setAlign(2);
      float gap;
      // Tablets get a 64-unit gap between buttons and phones 16, both multiplied by the UI scale;
      // at scale 2 that is 128 or 32.
      if (DeviceProfile.Companion.isTablet()) {
         gap = 64.0F * scale;
      } else {
         gap = 16.0F * scale;
      }

      rowLayout.setGap(gap);
      LayoutContainer buttons = new LayoutContainer(rowLayout);
      this.container = buttons;
      // The row starts fully transparent; show and hide only move its target alpha between 1 and
      // 0.
      buttons.setAlpha(0.0F);
      // The gap variable is reused as the icon-to-label spacing inside each button, 8 units times
      // the scale.
      gap = 8.0F * scale;
      TextureAtlas uiAtlas = GlContext.getThreadInstance().getUiAtlas();
      Button button = this.createButton();
      button.init();
      button.setGap(gap);
      button.setIconAlign(0);
      button.setIcon(new Sprite(uiAtlas.getTexture("ic_snooze")));
      button.getLabel().setText(Localizer.translate("Snooze"));
      ((ButtonSkin)button.getDefaultSkin()).setColor(3372503);
      ((ButtonSkin)button.getDefaultSkin()).setAlpha(80);
      // Each button gets its own animation on the renderer's ticker, and it runs only between show
      // and hide.
      this.snoozeAnimation = new PulseAnimator(this.host.getRenderer().ticker, button);
      button.onClick.add(this.snoozeListener);
      buttons.addChild(new ContentHolder(button));
      button = this.createButton();
      button.init();
      button.setGap(gap);
      button.setIconAlign(0);
      button.setIcon(new Sprite(uiAtlas.getTexture("ic_alarm_off")));
      button.getLabel().setText(Localizer.translate("Dismiss"));
      ((ButtonSkin)button.getDefaultSkin()).setColor(4237870);
      ((ButtonSkin)button.getDefaultSkin()).setAlpha(80);
      this.dismissAnimation = new IconSpinner(this.host.getRenderer().ticker, button);
      button.onClick.add(this.dismissListener);
      buttons.addChild(new ContentHolder(button));
      return this.container;
   }

   public UiControl getContainer() {
      return this.container;
   }

   public boolean isShown() {
      return this.active;
   }

   public void show() {
      // Building lazily lets show be called without an earlier explicit build.
      if (this.container == null) {
         this.build();
      }

      this.snoozeAnimation.start();
      this.dismissAnimation.start();
      this.active = true;
      this.container.setTargetAlpha(1.0F);
      this.host.setPromptShown(true);
      this.host.setInputLocked(true);
      this.host.invalidate();
   }
}
