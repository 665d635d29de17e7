/*
 * Adapts HostApp.OrientationListener callbacks to a ClockWidgetController, passing the changed
 * flag straight to handleOrientationChange.
 */
package clockwidget;

import app.host.HostApp;

public final class ThemeChangeListener implements HostApp.OrientationListener {
    public final ClockWidgetController controller;

    public ThemeChangeListener(ClockWidgetController controller) {
        this.controller = controller;
    }

    @Override
    public final void onOrientationChanged(boolean changed) {
        ClockWidgetController.handleOrientationChange(this.controller, changed);
    }
}
