package app.forecast;

import c3.a_2;

/**
 * Removes the label listener; dispose submits it to the attaching queue.
 */
public final class DetachLabelTask implements a_2 {
   public final LiveButtonController controller;

   public DetachLabelTask(LiveButtonController controller) {
      this.controller = controller;
   }

   @Override
   public final Object invoke() {
      return LiveButtonController.detachLabel(this.controller);
   }
}
