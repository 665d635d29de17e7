/*
 * No-argument function that calls InitialLocationSearchGuide.invokeResetController, which clears
 * the guide's button controller reference unless the guide is disposed.
 */
package app.guide;

public final class GuideResetSupplier implements kotlin.jvm.functions.Function0 {
   public final InitialLocationSearchGuide guide;

   public GuideResetSupplier(InitialLocationSearchGuide guide) {
      this.guide = guide;
   }

   @Override
   public final Object invoke() {
      return InitialLocationSearchGuide.invokeResetController(this.guide);
   }
}
