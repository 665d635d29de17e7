/*
 * Deferred call carrying a command id from the weather state view; when invoked, it passes the id
 * to SettingsEventListener.runSettingsEvent.
 */
package app.forecast;

import kotlin.jvm.functions.Function0;

public final class SettingsEventTask implements Function0 {
   public final SettingsEventListener listener;
   public final String event;

   public SettingsEventTask(SettingsEventListener listener, String event) {
      this.listener = listener;
      this.event = event;
   }

   @Override
   public final Object invoke() {
      return SettingsEventListener.runSettingsEvent(this.listener, this.event);
   }
}
