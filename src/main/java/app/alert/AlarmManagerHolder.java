package app.alert;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.alarm3.AlarmManager;
import app.runtime.AppRuntime;
import provider.AlarmsContract;
import rs.lib.mp.event.Signal;
import yo.lib.mp.model.YoModel;

/**
 * The alarm store the clock widgets read (HostApp.getAlertStore()), created after the first load:
 * the alarms stored in the alarm clock's provider. A widget counts the alarms that are on (every
 * widget the same ones: alarms belong to no widget); the current location is the app's selected
 * one. onChange fires on the main thread after each change of the stored alarms.
 */
public class AlarmManagerHolder {
    public final Signal<Object> onChange = new Signal<>();

    public AlarmManagerHolder() {
        ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                onChange.dispatch(uri);
            }
        };
        AppRuntime.getInstance().getContext().getContentResolver()
                .registerContentObserver(AlarmsContract.AlarmsUri.CONTENT_URI, true, observer);
    }

    public int getAlarmCount(int widgetId) {
        int count = 0;
        for (AlarmManager.Alarm alarm : AlarmManager.instance.getAlarms().values()) {
            if (alarm.isEnabled()) {
                count++;
            }
        }
        return count;
    }

    public String getCurrentLocationId() {
        return YoModel.INSTANCE.getLocationManager().getMainResolvedId();
    }
}
