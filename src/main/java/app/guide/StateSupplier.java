/*
 * Kotlin Function0 singleton; the private constructor leaves INSTANCE as the only instance, and
 * invoke returns whatever dispatchCompleteTutorial returns.
 */
package app.guide;

import kotlin.jvm.functions.Function0;

/**
 * Stateless singleton. Each invoke delegates to
 * TutorialInspectorTouchController.dispatchCompleteTutorial().
 */
public final class StateSupplier implements Function0 {
  public static final StateSupplier INSTANCE = new StateSupplier();

  private StateSupplier() {
  }

  @Override
  public final Object invoke() {
    return TutorialInspectorTouchController.dispatchCompleteTutorial();
  }
}
