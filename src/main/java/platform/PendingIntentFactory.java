package platform;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Makes PendingIntents with the flags the callers give plus FLAG_IMMUTABLE, which API 31+
 * requires (the widgets' intents are never filled in by others).
 */
public final class PendingIntentFactory {
    private PendingIntentFactory() {
    }

    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }
}
