/*
 * Threaded task that always runs on the platform background thread controller. Subclasses
 * implement run to produce the Result.
 */
package rs.lib.mp.task;

import app.model2.Platform;

public abstract class AsyncTask<Result> extends ThreadedTask {
    public AsyncTask() {
        super(Platform.getBackgroundThreadController());
    }

    public abstract Result run();
}
