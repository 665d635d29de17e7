package yo.lib.mp.model;

import app.ads.InterstitialOwner;
import app.ads.NativeSplashOwner;
import app.ads.RewardedVideoOwner;
import app.consent.GdprController;

/**
 * Stand-in for the advertising model: holds the consent controller and the ad owners the host
 * creates for the free edition. It shows nothing itself.
 */
public class YoAdvertisingModel {
    public GdprController gdprController;
    public RewardedVideoOwner rewardedVideoOwner;
    public InterstitialOwner interstitialOwner;
    public NativeSplashOwner nativeSplashOwner;
}
