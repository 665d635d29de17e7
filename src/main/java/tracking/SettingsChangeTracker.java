package tracking;

import logging.Log2;

/**
 * Counts the settings changes made while it runs (from start()), and logs each one, so a flow
 * such as help can tell whether the user changed anything.
 */
public class SettingsChangeTracker {
    private boolean started;
    private int changeCount;

    public void start() {
        started = true;
        changeCount = 0;
    }

    public void onSettingsChanged() {
        if (!started) {
            return;
        }
        changeCount++;
        Log2.log("SettingsChangeTracker", "settings changed, count=" + changeCount);
    }

}
