package app.result;

import android.content.Intent;

/**
 * Receives the result of a screen opened for a result (the data Intent it answered with).
 */
public abstract class ResultCallback {

    public abstract void onResult(Intent data);
}
