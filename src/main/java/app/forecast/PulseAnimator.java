/*
 * Makes a button pulse in size while started. start subscribes two handlers. The first is a
 * one-shot added-to-stage handler that pads the icon and label and centres the pivot, so scaling
 * grows around the middle. The second is a ticker handler that accumulates elapsed time and sets
 * the scale each tick. stop unsubscribes the ticker handler and restores scale 1.
 */
package app.forecast;

import time.Ticker;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.gl.ui.Button;
import rs.lib.mp.pixi.Rectangle;

public class PulseAnimator {
   private long elapsed = 0L;
   private Ticker model;
   private Button view;
   private EventListener frameListener = new EventListener<Event>() {
      public void onEvent(Event event) {
         if (PulseAnimator.this.view.getStage() != null) {
            // Bounds are captured once, on the first tick where the button has a non-zero width;
            // ticks before layout are skipped entirely.
            if (PulseAnimator.this.bounds == null) {
               if (PulseAnimator.this.view.getWidth() == 0.0F) {
                  return;
               }

               PulseAnimator.this.bounds = new Rectangle();
               Rectangle rect = PulseAnimator.this.bounds;
               rect.setX(PulseAnimator.this.view.getX());
               rect.setY(PulseAnimator.this.view.getY());
               rect.setWidth(PulseAnimator.this.view.getWidth());
               rect.setHeight(PulseAnimator.this.view.getHeight());
            }

            PulseAnimator animator = PulseAnimator.this;
            animator.elapsed = animator.elapsed + PulseAnimator.this.model.delta;
            float phase = (float)(PulseAnimator.this.elapsed % 4000L) / 4000.0F;
            float pulse;
            // 4 second cycle: grow during the first 30%, hold briefly, then shrink back
            if (phase < 0.3F) {
               // Angle runs from 1 to 2, so cos(angle*pi) goes from -1 to 1 and pulse rises from 0
               // to 1; phase 0.15 gives angle 1.5, cos 0 and pulse 0.5.
               double angle = phase / 0.3F + 1.0F;
               pulse = (float)(0.5D + Math.cos(angle * 3.141592653589793) / 2.0D);
            } else if (phase < 0.35F) {
               pulse = 1.0F;
            } else {
               // Over phase 0.35 to 1.0, angle goes from 1 to about 1.93, so pulse falls from 1 to
               // roughly 0.01 when the cycle wraps.
               double angle = (phase - 0.35F) / 0.7F + 1.0F;
               pulse = 1.0F - (float)(0.5D + Math.cos(angle * 3.141592653589793) / 2.0D);
            }

            // Scale runs from 1.0 at pulse 0 to about 1.2 at pulse 1.
            float scale = 1.0F + pulse * 0.20000005F;
            PulseAnimator.this.view.setScaleX(scale);
            PulseAnimator.this.view.setScaleY(scale);
         }
      }
   };
   private Rectangle bounds = null;
   private EventListener onAddedListener = new EventListener() {
      public void onEvent(Object event) {
         PulseAnimator.this.view.getIconContainer().setPadding(4);
         PulseAnimator.this.view.getLabelContainer().setPadding(4);
         // Removes itself, so the padding and pivot are applied only on the first stage addition
         // after start.
         PulseAnimator.this.view.getOnAddedToStage().remove(this);
         // Validates before reading width and height, so the pivot uses the padded size.
         PulseAnimator.this.view.validate();
         PulseAnimator.this.view.setPivotX(PulseAnimator.this.view.getWidth() / 2.0F);
         PulseAnimator.this.view.setPivotY(PulseAnimator.this.view.getHeight() / 2.0F);
      }
   };

   public PulseAnimator(Ticker model, Button view) {
      this.view = view;
      this.model = model;
   }

   public void start() {
      this.view.getOnAddedToStage().add(this.onAddedListener);
      this.model.onTick.add(this.frameListener);
   }

   public void stop() {
      this.model.onTick.remove(this.frameListener);
      this.view.setScaleX(1.0F);
      this.view.setScaleY(1.0F);
   }
}
