/*
 * Handles a tap on the Change button of the forecast help page. It logs an event, closes the help
 * dialog and starts the forecast settings activity for a result. The result comes back through a
 * ForecastChangeListener and dispatchResult. That refreshes the host's weather settings and tells
 * the controller's tracker that settings changed.
 */
package help;

import android.content.Intent;
import android.view.View;

import app.model2.Analytics2;
import navigation.ActivityResultController;
import navigation.ForecastLoader;

class ForecastChangeClickListener implements View.OnClickListener {
	final HelpController controller;
	/**
	 * Keeps at most one listener of this click handler on onResult: each click removes the
	 * previous one before adding a fresh one, so repeated taps do not stack listeners.
	 */
	private ForecastChangeListener resultListener;
	
	ForecastChangeClickListener(HelpController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View view) {
		Analytics2.logEvent("help_forecast_change", null);
		this.controller.dismissDialog();
		Intent activityIntent = ForecastLoader.newActivityIntent(null);
		ActivityResultController activityForResult = controller.host.getActivityResultController();
		if (this.resultListener != null) {
			activityForResult.onResult.remove(this.resultListener);
		}
		this.resultListener = new ForecastChangeListener(this);
		activityForResult.onResult.add(this.resultListener);
		activityForResult.startActivityForResult(controller.host, activityIntent);
	}
	
	private void applyForecastChange(ActivityResultController.Result r) {
		this.controller.host.onWeatherSettingsChanged();
		this.controller.tracker.onSettingsChanged();
	}

	public static void dispatchResult(ForecastChangeClickListener forecastChangeClickListener, ActivityResultController.Result r) {
		forecastChangeClickListener.applyForecastChange(r);
	}
	
}
