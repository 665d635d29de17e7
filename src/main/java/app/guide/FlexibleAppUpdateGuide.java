/*
 * Offers a flexible in-app update at most once per release version code. isUpdateNeeded returns
 * true only on API 21 or later, when settings report a new release whose code differs from the
 * last one offered. launch starts an update session through the home screen's update controller.
 * The session callback records the release as offered and finishes the guide unless it was
 * cancelled.
 */
package app.guide;

import android.os.Build;

import app.alarm.HomeScreen;
import app.host.YoSettings;
import app.host.HostApp;
import logging.Log2;
import rs.lib.mp.RsError;

import yo.lib.mp.model.options.GeneralOptions;

public class FlexibleAppUpdateGuide extends BaseGuide {


  public FlexibleAppUpdateGuide(MainController controllerHost) {
    super(controllerHost);
  }

  /**
   * The version is recorded even when the guide is cancelled, so the same release is not offered
   * again.
   */
  private void onUpdateSessionError(RsError error) {
    Log2.log("FlexibleAppUpdateGuide.UpdateSessionCallback(), error=" + error + ", myIsCancelled=" + this.cancelled);
    long versionCode = HostApp.getInstance().getSettingsStore().getReleaseVersionCode();
    GeneralOptions.INSTANCE.getAppUpdate().setLastOfferVersionCode(versionCode);
    if (this.cancelled) return;
    this.finish();
  }

  public static boolean isUpdateNeeded() {
    if (Build.VERSION.SDK_INT < 21) return false;
    YoSettings store = HostApp.getInstance().getSettingsStore();
    Log2.log("FlexibleAppUpdateGuide.need(), remoteConfig.isNewReleaseAvailable()=" + store.isNewReleaseAvailable() + ", release_version_code=" + store.getReleaseVersionCode());
    if (!store.isNewReleaseAvailable()) return false;
    long version = store.getReleaseVersionCode();
    long lastOfferVersionCode = GeneralOptions.INSTANCE.getAppUpdate().getLastOfferVersionCode();
    Log2.log("FlexibleAppUpdateGuide.need(), lastOfferVersionCode=" + lastOfferVersionCode);
    // Example: a last offered code of 120 with a release of 120 returns false; a release of 121
    // returns true.
    if (lastOfferVersionCode == version) {
      return false;
    }
    return true;
  }

  @Override
  protected void launch() {
      HomeScreen screen = ((MainController) this.host).getHomeScreen();
      screen.getAppUpdateController().startUpdate(0, error -> onUpdateSessionError(error));
  }
}
