/*
 * Runnable2 task that, when run, asks its guide to show the hint balloon unless the guide is
 * disabled.
 */
package app.guide;

import app.model2.Runnable2;

public final class ShowBalloonTask implements Runnable2 {
	public final ReportWeatherButtonGuide guide;

	public ShowBalloonTask(ReportWeatherButtonGuide guide) {
		this.guide = guide;
	}

	@Override
	public final void run() {
		ReportWeatherButtonGuide.dispatchShowBalloonIfNeeded(guide);
	}
}
