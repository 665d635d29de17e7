package app.guide;

import dialog.SettingsDialog;

/**
 * invoke() returns the result of LandscapeDiscoveryController.resolveDiscovery for the held
 * controller.
 */
public final class FirstSupplierForwarder implements SettingsDialog {
	public final LandscapeDiscoveryController target;

	public FirstSupplierForwarder(LandscapeDiscoveryController target) {
		this.target = target;
	}

	@Override
	public final Object invoke() {
		return LandscapeDiscoveryController.resolveDiscovery(target);
	}
}
