/*
 * When the guide's balloon closes, decides whether its feature counts as seen and queues that
 * result on the app runtime; the queued run marks the feature seen and refreshes the guide if it
 * is still active.
 */
package app.guide;

import kotlin.Unit;
import app.runtime.AppRuntime;
import yo.lib.mp.model.options.GeneralOptions;

class ReportWeatherListener implements rs.lib.mp.event.EventListener {
	final ReportWeatherButtonGuide guide;

	ReportWeatherListener(ReportWeatherButtonGuide guide) {
		this.guide = guide;
	}

	public static Unit invokeReportResult(ReportWeatherListener listener, boolean z) {
		return listener.onReportResult(z);
	}

	private Unit onReportResult(boolean z) {
		if (z) {
			GeneralOptions.markFeatureSeen("reportWeatherButton");
		}
		BaseGuide controller = this.guide;
		if (controller.active) {
			controller.refresh();
			return null;
		}
		return null;
	}

	@Override
	public void onEvent(Object obj) {
		// Close reason 2 always counts; reason 1 counts only after a stage interaction.
		boolean z = this.guide.balloon.closeReason == 2 || this.guide.balloon.closeReason == 1 && this.guide.userInteracted;
		AppRuntime.getInstance().getQueue().enqueue(new ReportResultInvoker(this, z));
	}
}
