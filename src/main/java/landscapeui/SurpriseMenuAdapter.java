package landscapeui;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;

/** The surprise dialog's rows: each item's emoji before its label. */
public class SurpriseMenuAdapter extends ArrayAdapter<String> {
    public SurpriseMenuAdapter(Activity activity, List<SurpriseMenuItem> items) {
        super(activity, android.R.layout.simple_list_item_1);
        for (SurpriseMenuItem item : items) {
            add(item.emoji == null ? item.label : item.emoji + " " + item.label);
        }
    }
}
