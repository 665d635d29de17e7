/*
 * Builds intents that open MainActivity; createLocationIntent stores its value, id and tab
 * arguments as the locationId, date and time extras respectively.
 */
package app.alarm;

import android.content.Context;
import android.content.Intent;

import yo.activity.MainActivity;

public class MainIntents {

	public static Intent createMainIntent(Context context) {
		return new Intent(context, MainActivity.class);
	}

	public static Intent createLocationIntent(Context context, String value, String id, String tab) {
		Intent intent = createMainIntent(context);
		intent.putExtra("locationId", value);
		intent.putExtra("date", id);
		intent.putExtra("time", tab);
		return intent;
	}
}
