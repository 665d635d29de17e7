/*
 * Runnable that hands its stored controller and landscape fragment to ActivityHelper.schedule when
 * run, so whoever runs it decides when that happens.
 */
package app.alarm;

import ui.LandscapeFragment;

public final class HostRunnable  implements Runnable {
    public final ActivityController host;
    public final LandscapeFragment callback;

    public HostRunnable(ActivityController host, LandscapeFragment callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ActivityHelper.schedule(host, callback);
    }
}
