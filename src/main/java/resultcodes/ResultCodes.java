package resultcodes;

import android.app.Activity;

/** Reads an Activity result code: true when the screen answered RESULT_OK. */
public final class ResultCodes {
    private ResultCodes() {
    }

    public static boolean fromResultCode(int resultCode) {
        return resultCode == Activity.RESULT_OK;
    }
}
