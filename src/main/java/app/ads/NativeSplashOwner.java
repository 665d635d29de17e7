package app.ads;

import app.consent.GdprController;

/**
 * Stand-in for an ad placement owner (free edition only): keeps its unit id and consent, shows no
 * ad.
 */
public class NativeSplashOwner {
    public final String unitId;
    public final GdprController gdprController;

    public NativeSplashOwner(String unitId, GdprController gdprController) {
        this.unitId = unitId;
        this.gdprController = gdprController;
    }
}
