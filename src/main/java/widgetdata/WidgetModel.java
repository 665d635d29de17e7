package widgetdata;

import android.content.Context;

import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.Location;
import yo.lib.mp.model.location.LocationId;
import yo.lib.mp.model.location.moment.MomentModel;

/**
 * What one widget shows: its own Location (the widget's location id, else the home location)
 * and the live moment model of that location, whose weather and onChange the controllers read.
 * The display state is the device's uiMode (night bits).
 */
public class WidgetModel {
    public final int type;
    private final Context context;
    private final Widget widget;
    private final Location location;
    private final MomentModel momentModel;

    public WidgetModel(Context context, Widget widget) {
        this.context = context;
        this.widget = widget;
        this.type = widget.type;
        this.location = new Location(YoModel.INSTANCE.getLocationManager(), "widget" + widget.id);
        selectLocation();
        this.momentModel = new MomentModel(location, "widget" + widget.id);
    }

    /** Selects the widget's location id again (after a change of it). */
    public void selectLocation() {
        location.select(widget.locationId != null ? widget.locationId : LocationId.HOME);
    }

    public Widget getWidget() {
        return widget;
    }

    public Widget.LocationSettings getLocationSettings() {
        return widget.locationSettings;
    }

    public Location getLocation() {
        return location;
    }

    public MomentModel getMomentModel() {
        return momentModel;
    }

    public int getDisplayState() {
        return context.getResources().getConfiguration().uiMode;
    }

    public void dispose() {
        momentModel.dispose();
        location.dispose();
    }
}
