package app.forecast;

import c3.a_2;

/**
 * Runs the label refresh that LabelListener submits to the host's thread controller.
 */
public final class LabelUpdateTask implements a_2 {
   public final LabelListener listener;

   public LabelUpdateTask(LabelListener listener) {
      this.listener = listener;
   }

   @Override
   public final Object invoke() {
      return LabelListener.runLabelUpdate(this.listener);
   }
}
