/*
 * Sends usage analytics: one entry point reports where an external launch came from, read from the
 * intent's referrer extras, and the other reports a snapshot of app state at launch. Each event
 * gets a fresh string map passed to Analytics2.logEvent. A referrer that fails to parse goes to
 * ErrorReporter instead of analytics. The launch snapshot reads shared singletons such as the
 * location manager, landscape manager, options and alarm manager.
 */
package app.alarm;

import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;

import com.google.android.gms.appindexing.AndroidAppUri;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.alarm3.AlarmManager;
import app.host.HostApp;
import app.model2.Analytics2;
import app.model2.ErrorReporter;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.landscape.NativeLandscapeIds;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.location.LocationInfoCollection;
import yo.lib.mp.model.location.LocationManager;
import yo.lib.mp.model.options.GeneralOptions;
import yo.lib.mp.model.options.GeneralSettings;
import yo.lib.mp.model.options.SoundOptions;
import text.StringUtils;

public class AnalyticsReporter {
	private final ActivityController host;

	public AnalyticsReporter(ActivityController host) {
		this.host = host;
	}

	/**
	 * Prefers the parcelable REFERRER extra and falls back to parsing the REFERRER_NAME string
	 * extra; returns null when neither extra is present or parsing throws.
	 */
	private Uri extractReferrer(Intent intent) {
		Uri referrer = intent.getParcelableExtra("android.intent.extra.REFERRER");
		if (referrer != null) {
			return referrer;
		}
		String referrerName = intent.getStringExtra("android.intent.extra.REFERRER_NAME");
		if (referrerName != null) {
			try {
				return Uri.parse(referrerName);
			} catch (ParseException ignored) {
			}
		}
		return null;
	}

	/**
	 * Logs external_link_visit only for an http or https referrer (source web) or an android-app
	 * referrer with the package checked below; a missing referrer or scheme, or any other scheme,
	 * logs nothing.
	 */
	public void trackExternalLink(Intent intent) {
		Uri referrer = extractReferrer(intent);
		if (referrer == null) return;
		String scheme = referrer.getScheme();
		if (scheme == null) return;

		Map<String, String> params;

		if (scheme.equals("http") || scheme.equals("https")) {
			params = new HashMap<>();
			params.put("source", "web");
			Analytics2.logEvent("external_link_visit", params);
		} else if (scheme.equals("android-app")) {
			String pkgName;
			try {
				// Building the app URI may throw on a malformed android-app referrer; the catch
				// below reports that instead of logging an event.
				AndroidAppUri appUri = AndroidAppUri.newAndroidAppUri(referrer);
				pkgName = appUri.getPackageName();
				if ("com.google.android.googlequicksearchbox".equals(pkgName)) {
					params = new HashMap<>();
					params.put("source", "Google app");
					Analytics2.logEvent("external_link_visit", params);
				} else if ("com.google.appcrawler".equals(pkgName)) {
				}
			} catch (IllegalArgumentException | IllegalStateException e) {
				// The referrer is attached as a custom key first, so the error record shows which
				// URI failed.
				ErrorReporter.setCustomKey("url", referrer.toString());
				ErrorReporter.reportException(e);
			}
		}
	}

	public void noop() {
	}

	/**
	 * Logs one event for each part of the setup and sets the landscape user property, so each call
	 * sends every event again.
	 */
	public void trackLaunchState() {
		LocationManager locationManager = HostApp.getInstance().getModel().getLocationManager();

		boolean isGeoLocationEnabled = locationManager.isGeoLocationEnabled();
		Map<String, String> params = new HashMap<>();
		params.put("value", Boolean.toString(isGeoLocationEnabled));
		Analytics2.logEvent("geo_location", params);

		// The provider, station and landscape-selection events are sent only when the resolved
		// home id has a LocationInfo.
		String locationId = locationManager.resolveHomeId();
		LocationInfo info = LocationInfoCollection.get(locationId);

		if (info != null) {
			String providerId = locationManager.findSelectedProviderId(locationId, "current");
			Map<String, String> params1 = new HashMap<>();
			params1.put("providerId", providerId);
			Analytics2.logEvent("current_provider", params1);

			providerId = locationManager.findSelectedProviderId(locationId, "forecast");
			Map<String, String> params2 = new HashMap<>();
			params2.put("providerId", providerId);
			Analytics2.logEvent("forecast_provider", params2);

			if (info.getStationInfo() != null) {
				Analytics2.logEvent("weather_station_selected", null);
			}

			Map<String, String> params3 = new HashMap<>();
			params3.put("value", Boolean.toString(GeneralOptions.INSTANCE.getWasAnyLandscapeSelected()));
			Analytics2.logEvent("was_landscape_selected", params3);
		}

		String landscapeId = YoModel.INSTANCE.getLandscapeManager().findLandscapeIdForLocationId("#home");
		boolean isRemoteLandscape = landscapeId.contains("landscape.vendor.example");

		String analyticsId;
		boolean isLocal;

		// Native ids, #random and the empty id are reported as themselves with isLocal false. Any
		// other id is local and reported under one of two fixed labels, chosen by whether it
		// contains the substring checked above. For example, an unknown id without that substring
		// is reported as picture.
		List<String> nativeLandscapeIds = Arrays.asList(NativeLandscapeIds.IDS);
		if (nativeLandscapeIds.indexOf(landscapeId) != -1) {
			analyticsId = landscapeId;
			isLocal = false;
		} else if ("#random".equals(landscapeId) || StringUtils.areEqual(landscapeId, "")) {
			analyticsId = landscapeId;
			isLocal = false;
		} else {
			isLocal = true;
			if (isRemoteLandscape) {
				analyticsId = "picture_repkasoft";
			} else {
				analyticsId = "picture";
			}
		}

		long sessionCount = GeneralSettings.getActivitySessionCount();

		// Strictly more than 30, so this starts at session 31 and is sent again on each later
		// call.
		if (sessionCount > 30) {
			Map<String, String> params4 = new HashMap<>();
			params4.put("id", analyticsId);
			Analytics2.logEvent("landscapes_30_launches", params4);
			// The extra event with the raw ids is limited to local landscapes whose id contains
			// that substring.
			if (isLocal && isRemoteLandscape) {
				Map<String, String> params41 = new HashMap<>();
				params41.put("locationId", locationId);
				params41.put("landscapeId", landscapeId);
				Analytics2.logEvent("repkasoft_landscapes_30_launches", params41);
			}
		}

		Analytics2.setProperty("landscape", analyticsId);

		// Any volume above zero counts as on; a volume of 0 reports false.
		boolean isSoundOn = SoundOptions.INSTANCE.getVolume() > 0;
		Map<String, String> params5 = new HashMap<>();
		params5.put("on", Boolean.toString(isSoundOn));
		Analytics2.logEvent("sound_on", params5);

		Map<String, AlarmManager.Alarm> alarms = AlarmManager.instance.getAlarms();
		// Stops at the first enabled alarm; with no alarms the flag stays false.
		boolean atLeastOneIsOn = false;
		for (String id : alarms.keySet()) {
			AlarmManager.Alarm alarm = alarms.get(id);
			Objects.requireNonNull(alarm);
			if (alarm.isEnabled()) {
				atLeastOneIsOn = true;
				break;
			}
		}


		Map<String, String> params6 = new HashMap<>();
		params6.put("enabled", Boolean.toString(atLeastOneIsOn));
		Analytics2.logEvent("alarm_clock_enabled", params6);
	}
}
