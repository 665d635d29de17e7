/*
 * No-argument function that calls InitialLocationSearchGuide.invokeCreateController, which creates
 * and shows the button controller and throws if one already exists.
 */
package app.guide;

public final class GuideStateSupplier implements kotlin.jvm.functions.Function0 {
   public final InitialLocationSearchGuide guide;

   public GuideStateSupplier(InitialLocationSearchGuide guide) {
      this.guide = guide;
   }

   @Override
   public final Object invoke() {
      return InitialLocationSearchGuide.invokeCreateController(this.guide);
   }
}
