/*
 * Deferred call that, when run by the slider's thread controller, shows or hides the debug
 * visibility slider according to the current debug option.
 */
package app.forecast;

import kotlin.jvm.functions.Function0;

public final class VisibilityRefreshTask implements Function0 {
   public final DebugVisibilityControl control;

   public VisibilityRefreshTask(DebugVisibilityControl control) {
      this.control = control;
   }

   @Override
   public final Object invoke() {
      return DebugVisibilityControl.applyDebugVisibilityFor(this.control);
   }
}
