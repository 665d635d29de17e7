package app.guide;

import app.function.SettingsDialog;

/**
 * Stateless singleton. Each invoke delegates to
 * TutorialInspectorTouchController.completeTutorial().
 */
public final class StateSupplier implements SettingsDialog {
  public static final StateSupplier INSTANCE = new StateSupplier();

  private StateSupplier() {
  }

  @Override
  public final Object invoke() {
    return TutorialInspectorTouchController.completeTutorial();
  }
}
