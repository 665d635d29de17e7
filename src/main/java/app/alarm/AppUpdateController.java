package app.alarm;

import rs.lib.mp.RsError;

/**
 * Stand-in for the store's in-app update flow (Play's app-update client needs the Play Store):
 * startUpdate asks for an update of the given type (0 flexible, 1 immediate) and, with no store
 * here, the session ends at once with the error "update not available". lastUpdateType tells the
 * last type asked for (-1 before any).
 */
public class AppUpdateController {
    /** The end of an update session: the error, or null when the update went through. */
    public interface Callback {
        void onResult(RsError error);
    }

    private int lastUpdateType = -1;

    public void startUpdate(int updateType, Callback callback) {
        lastUpdateType = updateType;
        callback.onResult(new RsError("updateNotAvailable", "update not available"));
    }

    public int getLastUpdateType() {
        return lastUpdateType;
    }
}
