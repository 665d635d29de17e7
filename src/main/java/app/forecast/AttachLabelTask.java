/*
 * A task that, when invoked, subscribes its controller's label listener to language events through
 * the controller's static relay.
 */
package app.forecast;

import kotlin.jvm.functions.Function0;

public final class AttachLabelTask implements Function0 {
   public final LiveButtonController controller;

   public AttachLabelTask(LiveButtonController controller) {
      this.controller = controller;
   }

   @Override
   public final Object invoke() {
      return LiveButtonController.attachLabel(this.controller);
   }
}
