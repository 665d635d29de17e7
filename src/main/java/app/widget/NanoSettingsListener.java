/*
 * Orientation listener that forwards each orientation callback, with its flag, to the nano
 * controller's static dispatch, which schedules an update.
 */
package app.widget;

import app.host.HostApp;

public  final class NanoSettingsListener implements HostApp.OrientationListener {
    public final NanoWidgetController controller;

    public NanoSettingsListener(NanoWidgetController controller) {
        this.controller = controller;
    }

   @Override
    public final void onOrientationChanged(boolean isVisible){
        NanoWidgetController.dispatchSettingsChange(controller, isVisible);
    }
}
