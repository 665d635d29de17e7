package app.model;

import app.ads.AdConsent;
import landscape.LandscapeSource;

public final class SourceProvider {

	/**
	 * Always returns null, so callers must handle a missing source.
	 */
	public LandscapeSource getSource() {
		return null;
	}

	/**
	 * Makes the ad consent holder the host installs as AdConsent.consent at start.
	 */
	public AdConsent createConsent() {
		return new AdConsent();
	}
}
