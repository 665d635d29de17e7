package widgetdata;

import yo.widget.WidgetOptions;

/**
 * One placed home-screen widget: its AppWidget id, its kind (WidgetManager.TYPE_*), the location
 * id it shows (null: the home location) and its look.
 */
public class Widget {
    public final int id;
    public final int type;
    public String locationId;
    public final WidgetOptions options = new WidgetOptions();
    public final LocationSettings locationSettings = new LocationSettings();

    /** How the widget's location is chosen: its mode (the widget settings screen keeps options closed at 3). */
    public static class LocationSettings {
        public int mode;
    }

    public Widget(int id, int type) {
        this.id = id;
        this.type = type;
    }
}
