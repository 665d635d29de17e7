package app.ads;

import app.consent.GdprController;

/**
 * Stand-in for an ad placement owner (free edition only): keeps its unit id and consent, shows no
 * ad.
 */
public class RewardedVideoOwner {
    public final String unitId;
    public final GdprController gdprController;

    public RewardedVideoOwner(String unitId, GdprController gdprController) {
        this.unitId = unitId;
        this.gdprController = gdprController;
    }
}
