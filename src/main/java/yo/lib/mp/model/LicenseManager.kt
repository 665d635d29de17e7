package yo.lib.mp.model

import app.feature.DefaultBillingModel
import rs.lib.mp.event.Signal

/**
 * Decides whether the app runs as free or unlimited. Unlimited comes only from the edition the
 * build is made as: billing answers unpaid (no subscription is ever reported), so a FREE build
 * stays free. A free
 * licence limits the forecast to [limitedDaysCount] days. [onChange] fires when the answer may
 * have changed.
 */
class LicenseManager {
    @JvmField
    val onChange = Signal<Any?>()

    /** Set by the host for the free edition; null means no billing, which is unpaid. */
    @JvmField
    var billingModel: DefaultBillingModel? = null

    private var started = false
    private var lastUnlimited = false

    /** Billing reports no purchase: the licence is unpaid. */
    val isSubscriptionPowered: Boolean
        get() = false

    /** True when a free build could still be unlocked through billing. */
    val canUnlockForPeople: Boolean
        get() = billingModel != null && !isUnlimited()

    val limitedDaysCount: Int
        get() = LIMITED_DAYS_COUNT

    fun isUnlimited(): Boolean = YoModel.edition == Edition.UNLIMITED || isSubscriptionPowered

    fun isFree(): Boolean = !isUnlimited()

    fun start() {
        if (started) return
        started = true
        lastUnlimited = isUnlimited()
    }

    /** Called when the edition or the billing state may have changed. */
    fun update() {
        val unlimited = isUnlimited()
        if (unlimited == lastUnlimited) return
        lastUnlimited = unlimited
        onChange.dispatch(null)
    }

    companion object {
        const val LIMITED_DAYS_COUNT = 3
    }
}
