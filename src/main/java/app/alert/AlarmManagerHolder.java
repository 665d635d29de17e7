package app.alert;

/**
 * The alarm store the clock widgets read (HostApp.getAlertStore()), created after the first load.
 * The alarm and widget issues add its queries and change signals.
 */
public class AlarmManagerHolder {
}
