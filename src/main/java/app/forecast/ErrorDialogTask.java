/*
 * Deferred call that, when the thread controller invokes it, shows the dialog through
 * ErrorDialogListener for the error captured at posting time.
 */
package app.forecast;

import rs.lib.mp.RsError;
import kotlin.jvm.functions.Function0;

public final class ErrorDialogTask implements Function0 {
   public final ErrorDialogListener listener;
   public final RsError error;

   public ErrorDialogTask(ErrorDialogListener listener, RsError error) {
      this.listener = listener;
      this.error = error;
   }

   @Override
   public final Object invoke() {
      return ErrorDialogListener.runErrorDialog(this.listener, this.error);
   }
}
