/*
 * A task that, when invoked, unsubscribes its controller's label listener from language events,
 * the counterpart of the attach task.
 */
package app.forecast;

import kotlin.jvm.functions.Function0;

public final class DetachLabelTask implements Function0 {
   public final LiveButtonController controller;

   public DetachLabelTask(LiveButtonController controller) {
      this.controller = controller;
   }

   @Override
   public final Object invoke() {
      return LiveButtonController.detachLabel(this.controller);
   }
}
