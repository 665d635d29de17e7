package app.forecast;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import kotlin.Unit;

/**
 * On a license change, the day-limit refresh is posted to the host's thread controller instead of
 * running inside the event dispatch.
 */
class LicenseListener implements EventListener<Event> {
    final TimeBarController controller;

    LicenseListener(final TimeBarController controller) {
        this.controller = controller;
    }

    public static Unit updateLicenseStatic(final LicenseListener licenseListener) {
        return licenseListener.updateLicense();
    }

    private Unit updateLicense() {
        this.controller.updateLimitedDays();
        return null;
    }

    public void onEvent(final Event event) {
        this.controller.host.getThreadController().post(new LicenseUpdateTask(this));
    }
}
