package app.model;

import landscape.LandscapeSource;

public final class SourceProvider {

	/**
	 * Always returns null, so callers must handle a missing source.
	 */
	public LandscapeSource getSource() {
		return null;
	}
}
