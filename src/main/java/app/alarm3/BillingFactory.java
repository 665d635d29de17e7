package app.alarm3;

import app.feature.DefaultBillingModel;

/**
 * Stand-in for the store billing factory: it makes the billing model of the stand-in billing
 * client, which sells nothing, so the licence stays unpaid.
 */
public final class BillingFactory {
    public static final BillingFactory INSTANCE = new BillingFactory();

    private BillingFactory() {
    }

    public DefaultBillingModel create() {
        return new DefaultBillingModel();
    }
}
