/*
 * Click listener that keeps the activity and routes the button press to
 * AlarmGuide.onSettingsClick, which opens the notification settings.
 */
package app.guide;

import android.app.Activity;
import android.content.DialogInterface;

public final class AlarmSettingsClickListener implements DialogInterface.OnClickListener {
   public final Activity activity;

   public AlarmSettingsClickListener(Activity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      AlarmGuide.onSettingsClick(this.activity, dialog, which);
   }
}
