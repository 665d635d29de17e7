package yo.host.ui.alarm;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Stand-in for the alarm list screen (the alarm list itself belongs to a later issue): the screen
 * the home screen opens for its alarms shows an empty list.
 */
public class AlarmListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<>()));
        setContentView(list);
    }
}
