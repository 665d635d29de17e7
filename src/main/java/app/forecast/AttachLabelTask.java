package app.forecast;

import c3.a_2;

/**
 * Adds the controller's label listener; DetachLabelTask undoes it.
 */
public final class AttachLabelTask implements a_2 {
   public final LiveButtonController controller;

   public AttachLabelTask(LiveButtonController controller) {
      this.controller = controller;
   }

   @Override
   public final Object invoke() {
      return LiveButtonController.attachLabel(this.controller);
   }
}
