/*
 * Runnable that calls HomeScreen.startController on the captured host, so the call can be posted
 * to a thread and run later.
 */
package app.alarm;

public final class ControllerStartRunnable implements Runnable {
    public final HomeScreen host;

    public ControllerStartRunnable(HomeScreen homeScreen) {
        this.host = homeScreen;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HomeScreen.startController(this.host);
    }
}
