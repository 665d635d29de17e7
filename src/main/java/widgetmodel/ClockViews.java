package widgetmodel;

import android.widget.RemoteViews;

/** The clock part of a widget, built into RemoteViews when the widget's views are built. */
public interface ClockViews {
    RemoteViews build();
}
