/*
 * Deferred call that, when run by the GL thread controller, refreshes the forecast panel's limited
 * day count through ForecastLicenseListener.runRefresh.
 */
package app.forecast;

import kotlin.jvm.functions.Function0;

public final class LicenseRefreshTask implements Function0 {
   public final ForecastLicenseListener listener;

   public LicenseRefreshTask(ForecastLicenseListener listener) {
      this.listener = listener;
   }

   @Override
   public final Object invoke() {
      return ForecastLicenseListener.runRefresh(this.listener);
   }
}
