/*
 * Dismiss listener that forwards the dismissal to its AlarmGuide through the static bridge, which
 * ends the guide by calling finish().
 */
package app.guide;

import android.content.DialogInterface;

public final class AlarmDialogDismissListener implements DialogInterface.OnDismissListener {
   public final AlarmGuide dialog;

   public AlarmDialogDismissListener(AlarmGuide dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onDismiss(DialogInterface dialogInterface) {
      AlarmGuide.onDialogDismissedStatic(this.dialog, dialogInterface);
   }
}
