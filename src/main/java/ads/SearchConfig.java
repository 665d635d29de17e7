package ads;

import android.view.View;

import app.model2.SearchFlags;

/**
 * Stand-in for the ad request settings of the organizer's and the location search's banner rows:
 * it keeps the placement, flags, test mode and whether personalized ads are allowed; no ad is
 * loaded, so bind() puts nothing into a banner row, and stop(), stopLoad(), release() and dispose()
 * only mark it stopped.
 */
public class SearchConfig {
    public final boolean personalized;
    private String placement;
    private boolean testMode;
    private boolean stopped;
    private SearchFlags flags;

    public SearchConfig(boolean personalized) {
        this.personalized = personalized;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getPlacement() {
        return placement;
    }

    public void setFlags(SearchFlags flags) {
        this.flags = flags;
    }

    public void bind(String adId, View bannerView) {
    }

    public void stop(String adId) {
    }

    public void release() {
        stopped = true;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void stopLoad() {
        stopped = true;
    }

    public void dispose() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
