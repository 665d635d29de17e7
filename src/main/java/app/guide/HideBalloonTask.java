/*
 * Runnable2 task holding one guide; running it makes that guide tear down its balloon, if one
 * exists.
 */
package app.guide;

import app.model2.Runnable2;

public final class HideBalloonTask implements Runnable2 {
	public final ReportWeatherButtonGuide guide;

	public HideBalloonTask(ReportWeatherButtonGuide guide) {
		this.guide = guide;
	}

	@Override
	public final void run() {
		ReportWeatherButtonGuide.dispatchHideBalloon(guide);
	}
}
