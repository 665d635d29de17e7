package support;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import app.runtime.AppRuntime;

/**
 * What the alarm clock can rely on here: notification channels (API 26+), through which a
 * ringing alarm notifies, and whether its channel "alarms" may show (notifications on, the
 * channel not turned off; a channel not made yet counts as on).
 */
public final class AlarmSupport {
    public static final Channel alarmChannel = new Channel("alarms");

    private AlarmSupport() {
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** One notification channel of the app. */
    public static final class Channel {
        private final String id;

        Channel(String id) {
            this.id = id;
        }

        public boolean isEnabled() {
            Context context = AppRuntime.getInstance().getContext();
            if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                return false;
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = manager.getNotificationChannel(id);
            return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
    }
}
