package app.guide;

import core.Task;

/**
 * Queued from onShow() when the feature is unseen; shows the balloon unless the guide is disabled.
 */
public final class ShowBalloonTask implements Task {
	public final ReportWeatherButtonGuide guide;

	public ShowBalloonTask(ReportWeatherButtonGuide guide) {
		this.guide = guide;
	}

	@Override
	public final void run() {
		ReportWeatherButtonGuide.dispatchShowBalloonIfNeeded(guide);
	}
}
