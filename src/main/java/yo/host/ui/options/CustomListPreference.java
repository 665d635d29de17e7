package yo.host.ui.options;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/**
 * List row of the debug settings screen. Its entries, values, dialog title and summary are all set
 * by the screen's code, so the XML declares only the key.
 */
public class CustomListPreference extends ListPreference {
    public CustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
