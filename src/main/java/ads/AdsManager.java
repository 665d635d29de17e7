package ads;

/**
 * Stand-in for the ad network's manager: there is no ad network here, so preload() only counts
 * the requests.
 */
public final class AdsManager {
    public static final AdsManager instance = new AdsManager();
    private int preloadCount;

    public void preload() {
        preloadCount++;
    }

    public int getPreloadCount() {
        return preloadCount;
    }
}
