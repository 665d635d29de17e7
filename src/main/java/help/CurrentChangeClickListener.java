/*
 * Handles a tap on the Change button of the current-weather help page. It logs an analytics event,
 * closes the help dialog and starts the current-weather settings screen for a result, with station
 * settings turned off. A CurrentChangeListener is registered on the host's result controller. That
 * listener routes the result back through dispatchResult, which asks the host to reload its
 * weather settings and notifies the controller's settings tracker.
 */
package help;

import android.content.Intent;
import android.view.View;

import app.model2.Analytics2;
import navigation.ActivityResultController;

import yo.weather.ui.mp.CurrentWeatherSettingsActivity;

class CurrentChangeClickListener implements View.OnClickListener {
	final HelpController controller;
	
	CurrentChangeClickListener(HelpController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View view) {
		Analytics2.logEvent("help_current_change", null);
		this.controller.dismissDialog();
		Intent activityIntent = new Intent(this.controller.host.getContext(), CurrentWeatherSettingsActivity.class);
		activityIntent.putExtra("allow_station_settings", false);
		ActivityResultController navigator = this.controller.host.getActivityResultController();
		navigator.onResult.add(new CurrentChangeListener(this));
		navigator.startActivityForResult(this.controller.host, activityIntent);
	}

	private void applyCurrentChange(ActivityResultController.Result r) {
		this.controller.host.onWeatherSettingsChanged();
		this.controller.tracker.onSettingsChanged();
	}
	
	public static void dispatchResult(CurrentChangeClickListener currentChangeListener, ActivityResultController.Result r) {
		currentChangeListener.applyCurrentChange(r);
	}
	
}
