package app.alert;

import rs.lib.mp.event.Signal;

/**
 * The alarm store the clock widgets read (HostApp.getAlertStore()), created after the first load.
 * No alarm is kept here until the alarm store of the alarm issue fills it: every widget counts 0
 * alarms and no location is the alarms' current one. onChange fires after each change.
 */
public class AlarmManagerHolder {
    public final Signal<Object> onChange = new Signal<>();

    public int getAlarmCount(int widgetId) {
        return 0;
    }

    public String getCurrentLocationId() {
        return null;
    }
}
