/*
 * Warns that alarms cannot ring while their notifications are blocked, and shows that warning as a
 * dialog. shouldShowAlarmGuide decides whether to show it from the API level, whether alarms
 * exist, the notification settings and a once-a-day throttle kept in GeneralOptions. onGuideStart
 * stamps that same timestamp and shows the dialog, and dismissing the dialog finishes the guide.
 * createAlarmDialog is public and static so the dialog can also be built with or without a Skip
 * button; its positive button opens notification settings.
 */
package app.guide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import alarm.AlarmRepository;

import i18n.Localizer;

import platform.AppInfo;

import app.time.TimeFormat;

import yo.app.R;
import yo.lib.mp.model.options.GeneralOptions;

public class AlarmGuide extends BaseGuide {
   public AlarmGuide(MainController mainController) {
      super(mainController);
   }

   @TargetApi(29)
   public static AlertDialog.Builder createAlarmDialog(Activity activity, boolean skippable) {
      String title = Localizer.get("Alarm Clock");
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setMessage(Localizer.get("Alarm Clock is not able to ring.") + " " + Localizer.get("Please, enable \"Alarm Clock\" notification"));
      builder.setTitle(title);
      builder.setIcon(R.drawable.ic_alarm_gray600_24dp);
      builder.setCancelable(true);
      if (skippable) {
         // ignoreClick does nothing, so pressing Skip only closes the dialog.
         builder.setNegativeButton(Localizer.get("Skip"), AlarmGuide::ignoreClick);
      }

      String settingsName = Localizer.getSettingsName();
      // The positive button's label fills the settings name into the template, and its listener
      // opens the notification settings for this activity.
      builder.setPositiveButton(Localizer.format("Open {0}", settingsName), new AlarmSettingsClickListener(activity));
      return builder;
   }

   private static void ignoreClick(DialogInterface dialog, int which) {
   }

   private static void openAlarmSettings(Activity activity, DialogInterface dialog, int which) {
      AppInfo.openNotificationSettings(activity);
   }

   private void onDialogDismissed(DialogInterface dialog) {
      this.finish();
   }

   public static boolean shouldShowAlarmGuide(Context context) {
      // Below API 29 the guide is never shown.
      if (Build.VERSION.SDK_INT < 29) {
         return false;
      } else {
         boolean result;
         // With no stored alarms nothing would ring, so no warning is needed.
         if (AlarmRepository.queryAlarms(context.getContentResolver(), null, null, null).size() != 0) {
            result = true;
         } else {
            result = false;
         }

         if (!result) {
            return false;
         } else {
            boolean notificationsEnabled = AppInfo.areNotificationsEnabled(context);
            result = AppInfo.isNotificationChannelEnabled(context, "alarms");
            if (notificationsEnabled && result) {
               // Both app notifications and the "alarms" channel are enabled, so the stored
               // timestamp is reset to 0 and nothing is shown.
               GeneralOptions.INSTANCE.getAlarmNotificationDisabledGuide().setTimestamp(0L);
               return false;
            } else {
               // Example: if the guide was shown 10 hours ago, now - timestamp = 36,000,000 ms,
               // which is below 86,400,000, so the guide is suppressed until a full day has
               // passed.
               long now = TimeFormat.now();
               long timestamp = GeneralOptions.INSTANCE.getAlarmNotificationDisabledGuide().getTimestamp();
               // Show again at most once a day
               if (!TimeFormat.isUnset(timestamp) && now - timestamp < 86400000L) {
                  result = false;
               } else {
                  result = true;
               }

               return result;
            }
         }
      }
   }

   private void showAlarmDialog() {
      // The dialog is hosted by the main controller's fragment activity and always includes the
      // Skip button.
      AlertDialog.Builder builder = createAlarmDialog(((MainController)super.mainController).getFragment().getActivity(), true);
      // Dismissing the dialog in any way finishes the guide.
      builder.setOnDismissListener(new AlarmDialogDismissListener(this));
      builder.create().show();
   }

   public static void onSettingsClick(Activity activity, DialogInterface dialog, int which) {
      openAlarmSettings(activity, dialog, which);
   }

   public static void onDialogDismissedStatic(AlarmGuide guide, DialogInterface dialog) {
      guide.onDialogDismissed(dialog);
   }

   @Override
   protected void onGuideStart() {
      long now = TimeFormat.now();
      // The timestamp is recorded before showing, so the one-day throttle in shouldShowAlarmGuide
      // counts from this start.
      GeneralOptions.INSTANCE.getAlarmNotificationDisabledGuide().setTimestamp(now);
      this.showAlarmDialog();
   }
}
