package app.forecast;

import app.alarm.HomeScreen;
import app.model2.ErrorReporter;
import app.runtime.AppRuntime;
import kotlin.Unit;

/**
 * Handles command ids from the weather state view by posting the work to the AppRuntime thread
 * controller
 */
class SettingsEventListener implements rs.lib.mp.event.EventListener<String> {
   final InfoFlowPanel panel;

   SettingsEventListener(InfoFlowPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onEvent(String event) {
      AppRuntime.getInstance().getThreadController().post(new SettingsEventTask(this, event));
   }

   public static Unit runSettingsEvent(SettingsEventListener listener, String event) {
      return listener.handleSettingsEvent(event);
   }

   private Unit handleSettingsEvent(String event) {
      // The cast assumes the window's fragment is the home fragment (app.alarm.HomeScreen)
      HomeScreen fragment = (HomeScreen)this.panel.host.getWindow().getFragment();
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
