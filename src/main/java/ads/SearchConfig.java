package ads;

/**
 * Stand-in for the ad request settings of the organizer's banner rows: it keeps the placement,
 * test mode and whether personalized ads are allowed; no ad is loaded, so stopLoad() and dispose()
 * only mark it stopped.
 */
public class SearchConfig {
    public final boolean personalized;
    private String placement;
    private boolean testMode;
    private boolean stopped;

    public SearchConfig(boolean personalized) {
        this.personalized = personalized;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getPlacement() {
        return placement;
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
