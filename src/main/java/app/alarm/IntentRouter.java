/*
 * Routes a notification intent to an in-app action after logging its action id. The checks run in
 * a fixed order, and the first that applies ends handling: a required-version check that requests
 * an app update, then a landscape URL, then the action id. Each guide started here is flagged as
 * coming from a notification. The router borrows the activity controller until release clears it.
 */
package app.alarm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import app.guide.EggHuntGuide;
import app.guide.MainController;
import app.guide.PhotoLandscapeGuide;
import app.guide.SaleGuide;
import app.host.HostApp;
import app.model2.Analytics2;
import i18n.Localizer;
import platform.AppInfo;
import logging.Log2;
import yo.lib.mp.model.YoModel;
import text.StringUtils;

public class IntentRouter {
    private static String PHOTO_LANDSCAPE_ACTION = "photoLandscape";
    private static String EASTER_EGG_ACTION = "easterEggHunt";
    private static String URL_ACTION = "url";
    private static String SALE_ACTION = "sale";
	private ActivityController host;

	public IntentRouter(ActivityController activityController) {
		this.host = activityController;
	}

	/**
	 * handleIntent reads host, so it must not be called after this.
	 */
	public void release() {
		this.host = null;
	}

	public void handleIntent(Intent intent) {
		String stationId = intent.getStringExtra(IntentExtras.STATION_ID);
		String landscapeId = intent.getStringExtra(IntentExtras.LANDSCAPE_ID);
		String actionId = intent.getStringExtra(IntentExtras.ACTION_ID);

		Map<String, String> params = new HashMap<>();
		// Logged before any routing, even when actionId is null.
		params.put("id", actionId);
		Analytics2.logEvent("notifications", params);

		int minVersionCode;
		try {
			// A missing or non-numeric versionCode throws here and becomes -1, which disables the
			// update check. Example: versionCode 120 with installed version 110 requests an
			// update; 100 does not.
			minVersionCode = Integer.parseInt(intent.getStringExtra("versionCode"));
		} catch (NumberFormatException e) {
			Log2.error(e);
			minVersionCode = -1;
		}
		// The intent may require a newer app version than the installed one
		boolean appUpdateNeeded = minVersionCode != -1 && AppInfo.getVersionCode(host.getActivity()) < minVersionCode;

		MainController main = (MainController)this.host.getApp().getMainController();
		if (appUpdateNeeded) {
			main.requestAppUpdate(stationId);
			return;
		}

		String landscapeUrl = intent.getStringExtra("landscape");
		if (landscapeUrl != null) {
			main.openLandscape(stationId, landscapeId, landscapeUrl);
			return;
		}

		if (actionId == null) return;

		if (StringUtils.areEqual(actionId, PHOTO_LANDSCAPE_ACTION)) {
			PhotoLandscapeGuide controller = new PhotoLandscapeGuide(main);
			controller.fromNotification = true;
			controller.start();
		} else if (StringUtils.areEqual(actionId, SALE_ACTION)) {
			// Shown only when billing is supported and the license manager cannot unlock for
			// people; the sale action ends here either way.
			if (HostApp.getInstance().getBillingModel().isSupported()
					&& !YoModel.INSTANCE.getLicenseManager().getCanUnlockForPeople()) {
                    SaleGuide t = new SaleGuide(main);
                    t.fromNotification = true;
                    t.start();

			}
			return;
		} else if (StringUtils.areEqual(actionId, EASTER_EGG_ACTION)) {
			EggHuntGuide controller = new EggHuntGuide(main);
			controller.fromNotification = true;
			controller.start();
		} else if (StringUtils.areEqual(actionId, URL_ACTION)) {
			// A url action without a url does nothing, and so does any unrecognised action id.
			String url = intent.getStringExtra("url");
			if (url == null) return;

			Activity activity = this.host.getActivity();
			// Opens the URL with a generic VIEW intent; if no app can handle it, a translated
			// Error toast is shown, and other failures are only logged.
			Intent boughtIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			try {
				activity.startActivity(boughtIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, Localizer.translate("Error"),
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Log2.error(e);
			}
		}
	}
}
