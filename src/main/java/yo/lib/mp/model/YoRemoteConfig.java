package yo.lib.mp.model;

import app.runtime.Config;

/**
 * Stand-in for the remote configuration service: answers from the local Config the host made,
 * so values come from there and nothing is fetched. A missing discount is 0.
 */
public class YoRemoteConfig {
    private final Config config;

    public YoRemoteConfig(Config config) {
        this.config = config;
    }

    public boolean getBoolean(String key) {
        return this.config.getBoolean(key);
    }

    public long getDiscountPercent() {
        double value = this.config.getNumber("discount_percent");
        return Double.isNaN(value) ? 0 : Math.round(value);
    }
}
