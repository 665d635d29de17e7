/*
 * Orientation listener that forwards each orientation callback, with its flag, to the mini
 * controller's static dispatch, which schedules an update.
 */
package app.widget;

import app.host.HostApp;

public  final class MiniSettingsListener implements HostApp.OrientationListener {
   public final MiniWidgetController controller;
   public MiniSettingsListener(MiniWidgetController controller) {
      this.controller = controller;
   }
   @Override
   public final void onOrientationChanged(boolean isVisible){
      MiniWidgetController.dispatchSettingsChange (controller, isVisible);
   }
}
