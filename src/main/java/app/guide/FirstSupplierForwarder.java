/*
 * Kotlin no-argument function whose invoke returns whatever
 * LandscapeDiscoveryController.resolveDiscovery yields for the controller captured at
 * construction.
 */
package app.guide;

import kotlin.jvm.functions.Function0;

public final class FirstSupplierForwarder implements Function0 {
	public final LandscapeDiscoveryController target;

	public FirstSupplierForwarder(LandscapeDiscoveryController target) {
		this.target = target;
	}

	@Override
	public final Object invoke() {
		return LandscapeDiscoveryController.resolveDiscovery(target);
	}
}
