package widget;

import android.widget.Toast;

/**
 * How long a message toast stays: SHORT or LONG, as the toast duration constant.
 */
public enum ToastLength {
    SHORT, LONG;

    public static int toDuration(ToastLength length) {
        return length == LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }
}
