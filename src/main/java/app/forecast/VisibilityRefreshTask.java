package app.forecast;

import task.SettingsDialog;

/**
 * Queued task that applies the debug visibility option to the control when invoked
 */
public final class VisibilityRefreshTask implements SettingsDialog {
   public final DebugVisibilityControl control;

   public VisibilityRefreshTask(DebugVisibilityControl control) {
      this.control = control;
   }

   @Override
   public final Object invoke() {
      return DebugVisibilityControl.applyDebugVisibilityFor(this.control);
   }
}
