/*
 * Deferred Kotlin function carrying a listener and a flag; invoking it runs the listener's
 * report-result step, which marks the feature seen when the flag is true.
 */
package app.guide;

import kotlin.jvm.functions.Function0;

public final class ReportResultInvoker implements Function0 {
	public final ReportWeatherListener listener;
	public final boolean markSeen;

	public ReportResultInvoker(ReportWeatherListener listener, boolean markSeen) {
		this.listener = listener;
		this.markSeen = markSeen;
	}

	@Override
	public final Object invoke() {
		return ReportWeatherListener.invokeReportResult(listener, markSeen);
	}
}
