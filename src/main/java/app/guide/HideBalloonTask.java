package app.guide;

import core.Task;

/**
 * Queued in ReportWeatherButtonGuide.onInit(); removes the balloon when run.
 */
public final class HideBalloonTask implements Task {
	public final ReportWeatherButtonGuide guide;

	public HideBalloonTask(ReportWeatherButtonGuide guide) {
		this.guide = guide;
	}

	@Override
	public final void run() {
		ReportWeatherButtonGuide.dispatchHideBalloon(guide);
	}
}
