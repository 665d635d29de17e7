/*
 * Decides whether downloads may run, based on the activity lifecycle state and a settings flag. It
 * also re-dispatches stateChanged whenever the lifecycle tracker changes state. start must be
 * called to attach its listeners to the tracker and the widget manager; until then, tracker
 * changes are not relayed.
 */
package app.host;

import rs.lib.mp.event.Signal;
import app.host.YoSettings;

public class DownloadScheduler {

    public Signal stateChanged;
    private rs.lib.mp.event.EventListener updateListener;
    private rs.lib.mp.event.EventListener foregroundListener;

    public static void handleEvent(rs.lib.mp.event.Event event) {
        processEvent(event);
    }

    private static void processEvent(rs.lib.mp.event.Event event) {
    }

    public DownloadScheduler() {
        this.stateChanged = new Signal<>();
        updateListener = new rs.lib.mp.event.EventListener<rs.lib.mp.event.Event>() {
            @Override
            public void onEvent(rs.lib.mp.event.Event event) {
                stateChanged.dispatch(null);
            }
        };
        foregroundListener = ForwardingEventHandler.INSTANCE;
    }

    /**
     * Returns true only when the tracker reports background and either the host app is not ready
     * or the schedule_downloads_when_foreground_service_2 setting is on. Any non-background state
     * returns false.
     */
    public boolean canDownload() {
        YoSettings settings = HostApp.getInstance().getSettingsStore();
        boolean foreground = isInBackground();
        if (foreground && HostApp.getInstance().isReady() && !settings.getBoolean("schedule_downloads_when_foreground_service_2")) {
            return false;
        }
        return foreground;
    }

    public boolean isInBackground() {
        return HostApp.getInstance().getLifecycleCallbacks().state == ActivityStateTracker.STATE_BACKGROUND;
    }

    public void start() {
        HostApp.getInstance().getLifecycleCallbacks().stateChanged.add(updateListener);
        HostApp.getInstance().getWidgetManager().onChange.add(foregroundListener);
    }
}
