package app.feature;

/**
 * Always reports disabled, and reset does nothing.
 */
public final class FeatureStub {
    private final DefaultBillingModel helper = new DefaultBillingModel();

    public final boolean isEnabled() {
        return false;
    }

    public final void reset() {
    }

    /**
     * Started by the host for the free edition; there is nothing to run.
     */
    public final void start() {
    }
}
