package yo.host.ui.alarm;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import provider.AlarmsContract.AlarmsUri;

/**
 * The alarm list the home screen opens (its open-alarms request, e.g. a tap on the town clock):
 * one row per alarm stored in the alarms provider, in time order, with its time and whether it is
 * on ("07:30  on"), read again each time the screen comes to the front.
 */
public class AlarmListActivity extends Activity {
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        setContentView(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.clear();
        adapter.addAll(readAlarms());
    }

    private List<String> readAlarms() {
        List<String> rows = new ArrayList<>();
        Cursor cursor = getContentResolver().query(AlarmsUri.CONTENT_URI,
                new String[] {AlarmsUri.HOUR, AlarmsUri.MINUTES, AlarmsUri.ENABLED}, null, null,
                AlarmsUri.HOUR + ", " + AlarmsUri.MINUTES);
        if (cursor == null) {
            return rows;
        }
        try {
            while (cursor.moveToNext()) {
                rows.add(String.format(Locale.US, "%02d:%02d  %s", cursor.getInt(0), cursor.getInt(1), cursor.getInt(2) != 0 ? "on" : "off"));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
