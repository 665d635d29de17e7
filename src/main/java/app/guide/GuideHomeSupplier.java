/*
 * No-argument function that runs HomeListener.resetControllerAction, which creates and shows the
 * button controller when none exists.
 */
package app.guide;

public final class GuideHomeSupplier implements kotlin.jvm.functions.Function0 {
   public final HomeListener listener;

   public GuideHomeSupplier(HomeListener listener) {
      this.listener = listener;
   }

   @Override
   public final Object invoke() {
      return HomeListener.resetControllerAction(this.listener);
   }
}
