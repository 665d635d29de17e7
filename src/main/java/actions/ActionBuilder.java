package actions;

import android.app.PendingIntent;

/** Makes the PendingIntent of one widget tap when the widget's views are built. */
public interface ActionBuilder {
    PendingIntent build();
}
