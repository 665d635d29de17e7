package app.data;

import android.content.Context;

/**
 * In-process data upkeep, started after the first load when the app does not run its periodic
 * work in WorkManager workers. Stand-in: start() only records that it runs.
 */
public class DataHelper {
    private final Context context;
    private boolean started;

    public DataHelper(Context context) {
        this.context = context;
    }

    public void start() {
        started = true;
    }
}
