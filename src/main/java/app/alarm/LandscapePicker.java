package app.alarm;

import android.content.Intent;
import android.os.Bundle;

import app.result.ResultCallback;

/**
 * Stand-in for the landscape picker screen (the landscape organizer in selection mode), which is
 * not in the build: a request answers at once with an empty result, as when the user picks no
 * landscape.
 */
public class LandscapePicker {

    public void requestResult(Bundle options, ResultCallback callback) {
        callback.onResult(new Intent());
    }
}
