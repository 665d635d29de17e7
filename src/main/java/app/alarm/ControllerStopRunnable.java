/*
 * Runnable that calls HomeScreen.stopController on the captured host, so the call can be posted to
 * a thread and run later.
 */
package app.alarm;

public final class ControllerStopRunnable implements Runnable {
    public final HomeScreen host;

    public ControllerStopRunnable(HomeScreen homeScreen) {
        this.host = homeScreen;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HomeScreen.stopController(this.host);
    }
}
