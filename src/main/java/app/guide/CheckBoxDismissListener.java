/*
 * Dismiss listener that passes its check box, a no-argument callback and the dismissed dialog to
 * TemperatureNotificationPrompt.Helper.handleDismiss when the dialog closes.
 */
package app.guide;

import android.content.DialogInterface;
import android.widget.CheckBox;

public final class CheckBoxDismissListener implements DialogInterface.OnDismissListener {
   public final kotlin.jvm.functions.Function0<kotlin.Unit> callback;
   public final CheckBox checkBox;

   public CheckBoxDismissListener(CheckBox checkBox, kotlin.jvm.functions.Function0<kotlin.Unit> callback) {
      this.checkBox = checkBox;
      this.callback = callback;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      TemperatureNotificationPrompt.Helper.handleDismiss(this.checkBox, this.callback, dialog);
   }
}
