package app.guide;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * Forwards a dismissal, with the checkbox and callback captured here, to
 * CheckBoxDialog.Helper.handleDismiss.
 */
public final class CheckBoxDismissListener implements DialogInterface.OnDismissListener {
   public final c3.a_2 callback;
   public final CheckBox checkBox;

   public CheckBoxDismissListener(CheckBox checkBox, c3.a_2 callback) {
      this.checkBox = checkBox;
      this.callback = callback;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      CheckBoxDialog.Helper.handleDismiss(this.checkBox, this.callback, dialog);
   }
}
