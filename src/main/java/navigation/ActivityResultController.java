package navigation;

import android.app.Activity;
import android.content.Intent;

import rs.lib.mp.event.Signal;
import ui.HostActivityController;

/**
 * Starts activities for a result and hands the result on: the host activity passes its
 * onActivityResult here, and onResult fires with it. The listeners that waited for a result get
 * that one result only: they are dropped once it is delivered.
 */
public class ActivityResultController {
    public static final int REQUEST_CODE = 7301;

    /** An activity's answer: its request code, result code and data. */
    public static class Result {
        public final int requestCode;
        public final int resultCode;
        public final Intent data;

        public Result(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    public final Signal<Result> onResult = new Signal<>();

    public void startActivityForResult(HostActivityController host, Intent intent) {
        Activity activity = host.getHostActivity();
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Called by the host activity's onActivityResult. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        onResult.dispatch(new Result(requestCode, resultCode, data));
        onResult.removeAll();
    }
}
