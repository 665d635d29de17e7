package app.ads;

import app.consent.GdprController;

/**
 * Stand-in for the ad consent holder; {@link #consent} is installed by the host at start.
 */
public class AdConsent {
    public static AdConsent consent;
    private final GdprController gdprController = new GdprController();

    public GdprController getGdprController() {
        return gdprController;
    }
}
