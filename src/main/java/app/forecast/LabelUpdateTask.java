/*
 * Carries a LabelListener into the host's thread controller, where invoking it runs the listener's
 * label refresh.
 */
package app.forecast;

import kotlin.jvm.functions.Function0;

public final class LabelUpdateTask implements Function0 {
   public final LabelListener listener;

   public LabelUpdateTask(LabelListener listener) {
      this.listener = listener;
   }

   @Override
   public final Object invoke() {
      return LabelListener.runLabelUpdate(this.listener);
   }
}
