/*
 * Shows an alert dialog with the time panel's current error when that error is clicked. onEvent
 * reads the error immediately and posts an ErrorDialogTask to the app runtime's thread controller,
 * which calls back into showErrorDialog on the host window's activity.
 */
package app.forecast;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.runtime.AppRuntime;
import i18n.Localizer;
import kotlin.Unit;
import rs.lib.mp.RsError;

class ErrorDialogListener implements rs.lib.mp.event.EventListener {
   final InfoFlowPanel panel;

   ErrorDialogListener(InfoFlowPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onEvent(Object event) {
      RsError error = this.panel.timePanel.getError();
      AppRuntime.getInstance().getThreadController().post(new ErrorDialogTask(this, error));
   }

   public static Unit runErrorDialog(ErrorDialogListener listener, RsError error) {
      return listener.showErrorDialog(error);
   }

   private Unit showErrorDialog(RsError error) {
      Activity activity = this.panel.host.getWindow().getActivity();
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle(Localizer.get("Error"));
      String details = error.getDetails();
      String message = details;
      // The error's details are preferred, and its plain text is used only when the details are
      // null.
      if (details == null) {
         message = error.getText();
      }

      builder.setMessage(message);
      builder.create().show();
      return null;
   }
}
