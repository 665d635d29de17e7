package app.forecast;

import app.alarm.HomeFragment;
import app.model2.ErrorReporter;
import core.Logger;
import result.PinResult;

/**
 * Handles command ids from the weather state view by posting the work to the Logger thread
 * controller
 */
class SettingsEventListener implements rs.lib.mp.event.EventListener<String> {
   final InfoFlowPanel panel;

   SettingsEventListener(InfoFlowPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onEvent(String event) {
      Logger.getInstance().getThreadController().post(new SettingsEventTask(this, event));
   }

   public static PinResult runSettingsEvent(SettingsEventListener listener, String event) {
      return listener.handleSettingsEvent(event);
   }

   private PinResult handleSettingsEvent(String event) {
      // The cast assumes the window's fragment is a HomeFragment
      HomeFragment fragment = (HomeFragment)this.panel.host.getWindow().getFragment();
      // Any other id is reported as an error and falls back to the general settings screen
      if ("currentSettings".equals(event)) {
         fragment.showCurrentSettings();
      } else {
         ErrorReporter.report(new IllegalMonitorStateException("Unexpected event id"));
         fragment.showSettings();
      }
      return null;
   }

}
