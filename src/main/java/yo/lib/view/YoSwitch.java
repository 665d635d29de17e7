package yo.lib.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The app's on/off switch row with its text.
 */
public class YoSwitch extends SwitchCompat {
    public YoSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
