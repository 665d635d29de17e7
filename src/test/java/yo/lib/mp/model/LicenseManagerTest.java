/*
 * Checks that the free edition stays free when a billing model is present, and that the unlimited
 * edition is not free. YoModel holds the edition and the licence manager as shared state, so
 * restore puts back the free edition and clears the billing model after each test.
 */
package yo.lib.mp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import app.feature.DefaultBillingModel;

/** The licence answers unpaid: only an unlimited edition is not free. */
public class LicenseManagerTest {
    @After
    public void restore() {
        YoModel.edition = Edition.FREE;
        YoModel.INSTANCE.getLicenseManager().billingModel = null;
    }

    @Test
    public void freeEditionStaysFreeWithBilling() {
        LicenseManager license = YoModel.INSTANCE.getLicenseManager();
        YoModel.edition = Edition.FREE;
        license.billingModel = new DefaultBillingModel();
        assertTrue(YoModel.isFree());
        assertFalse(license.isSubscriptionPowered());
        // With billing present, the free edition still has 3 limited days and no subscription.
        assertEquals(3, license.getLimitedDaysCount());

        YoModel.edition = Edition.UNLIMITED;
        assertFalse(YoModel.isFree());
    }
}
