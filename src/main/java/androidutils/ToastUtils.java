package androidutils;

import android.widget.Toast;

/** The toast duration for a long or a short message. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static int getDuration(boolean isLong) {
        return isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }
}
