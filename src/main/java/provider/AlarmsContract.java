package provider;

import android.net.Uri;

/** The alarms content provider's contract: the uri of the alarms table the clock widget observes. */
public final class AlarmsContract {
    private AlarmsContract() {
    }

    public static final class AlarmsUri {
        public static final Uri CONTENT_URI = Uri.parse("content://yo.app.alarms/alarms");

        private AlarmsUri() {
        }
    }
}
