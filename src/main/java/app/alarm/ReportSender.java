/*
 * Builds diagnostic email reports for the user to send. Each report has a one-line subject packed
 * with app version, license, device, location, provider, landscape and settings flags. The body is
 * either detailed device metrics, logs and model JSON, or a short localized request for details.
 * Both send methods open the system chooser for an ACTION_SENDTO mailto intent and show a toast
 * when no email app handles it. The host screen supplies the activity and the app model.
 */
package app.alarm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

import util.LogBuffer;
import yo.host.ui.AppActivity;
import platform.AppInfo;
import app.host.HostApp;
import i18n.Localizer;
import lock.LockState;
import platform.DisplayUtils;
import logging.Log2;
import prefs.DpiPrefs;
import prefs.ScreenPrefs;
import rs.lib.mp.json.JsonFormatter;
import rs.lib.mp.pixi.DpiTable;
import support.AlarmSupport;
import time.TimeClock;
import app.time.TimeFormat;
import time.TownDecoration;

import yo.lib.mp.model.LandscapeManager;
import yo.lib.mp.model.LicenseManager;
import yo.lib.mp.model.Store;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.landscape.LandscapeInfoCollection;
import yo.lib.mp.model.landscape.LandscapeServer;
import yo.lib.mp.model.location.Location;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.location.LocationInfoCollection;
import yo.lib.mp.model.location.LocationManager;
import yo.lib.mp.model.location.geo.GeoLocationInfo;
import yo.lib.mp.model.options.GeneralSettings;
import yo.lib.mp.model.server.YoServer;

import text.StringUtils;

public class ReportSender {
    private final HomeScreen host;

    public ReportSender(HomeScreen host) {
        this.host = host;
    }

    /**
     * Appends space-separated tokens to the subject in a fixed order. The location lookups require
     * a selected location whose resolved id has an info entry.
     */
    private String buildReportText(String reportPrefix) {
        String versionName;
        try {
            // Looks up this app's own package; if the lookup fails, the version shows as "?".
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log2.error(e);
            versionName = "?";
        }
        Location location = getModel().getLocationController().getSelectedLocation();
        String selectedLocationId = location.getMainId();
        String selectedResolvedLocationId = location.getMainResolvedId();
        LocationInfo locationInfo = LocationInfoCollection.get(selectedResolvedLocationId);
        String formatTitleWithSubtitle = locationInfo.formatTitleWithSubtitle();
        LicenseManager licenseManager = YoModel.INSTANCE.getLicenseManager();
        // A license code is appended directly after the version: f for free and u otherwise, with
        // s added for an unlimited subscription. The possible codes are f, u, fs and us.
        String licenseCode = YoModel.isFree() ? "f" : "u";
        if (licenseManager.isSubscriptionPowered() && licenseManager.isUnlimited()) {
            licenseCode = licenseCode + "s";
        }
        // Tokens in order: translated title, version with license code, manufacturer and model
        // joined by a comma, A plus the Android release, resolved location id, and location title.
        String subject = Localizer.translate("YoWindow Report") + " " + versionName + licenseCode +
                " " + Build.MANUFACTURER + "," + Build.MODEL + " A" + Build.VERSION.RELEASE +
                " " + selectedResolvedLocationId + " " + formatTitleWithSubtitle;
        // Short flags follow, each added only when its condition holds: auto for an auto-detected
        // location, then a store flag and a lock flag.
        if (locationInfo.isAutoDetected()) {
            subject = subject + " auto";
        }
        if (YoModel.store == Store.HUAWEI) {
            subject = subject + " hms";
        }
        if (LockState.isLocked()) {
            subject = subject + " ilocked";
        }
        LocationManager locationManager = HostApp.getInstance().getModel().getLocationManager();
        String currentProviderId = locationManager.findSelectedProviderId(selectedLocationId, "current");
        String forecastProviderId = locationManager.findSelectedProviderId(selectedLocationId, "forecast");
        String providerSubject = null;
        // When the forecast provider is this one id and the current provider is the same id or its
        // nowcasting variant, a single provider token is appended.
        if ("foreca".equals(forecastProviderId)) {
            if ("foreca".equals(currentProviderId)) {
                providerSubject = " foreca";
            } else if ("foreca-nowcasting".equals(currentProviderId)) {
                providerSubject = " foreca-nowcasting";
            }
        }
        // Otherwise forecast= is appended first and current= after it. For example, current a and
        // forecast b give " forecast=b  current=a". With no current provider, only a space is
        // added.
        if (providerSubject == null) {
            providerSubject = currentProviderId != null ? "  current=" + currentProviderId : " ";
            if (forecastProviderId != null) {
                subject = subject + " forecast=" + forecastProviderId;
            }
        }
        if (providerSubject != null) {
            subject = subject + providerSubject;
        }
        if (locationInfo.getStationInfo() != null) {
            subject = subject + " station=" + locationInfo.getStationInfo().getId();
        }
        // Append server name
        subject = subject + " " + YoServer.getServerName();
        // SD marks a tablet, and !t marks that alarm support is missing or its channel is
        // disabled.
        if (AppInfo.isTablet(getActivity())) {
            subject = subject + " SD";
        }
        if (!(AlarmSupport.isSupported() && AlarmSupport.alarmChannel.isEnabled())) {
            subject = subject + " !t";
        }
        // Activity session count from the general settings, for example n=12.
        subject = subject + " n=" + GeneralSettings.getActivitySessionCount();
        LandscapeManager landscapeManager = YoModel.INSTANCE.getLandscapeManager();
        String landscapeId = landscapeManager.findLandscapeIdForLocationId(selectedLocationId);
        String resolvedLandscapeId = landscapeManager.resolveLandscapeIdOrNull(landscapeId);
        // The default village landscape adds no token; any other landscape is labelled according
        // to its kind.
        if (!StringUtils.isEqual(landscapeId, "com.yowindow.village")) {
            String landscapeLabel;
            // #random shows the landscape it resolved to, as #random/ followed by the short id.
            if ("#random".equals(landscapeId)) {
                landscapeLabel = "#random/" + LandscapeServer.getShortId(resolvedLandscapeId);
            } else if (!LandscapeServer.isLandscapeUrl(resolvedLandscapeId)) {
                LandscapeInfo landscapeInfo = LandscapeInfoCollection.get(resolvedLandscapeId);
                if (landscapeInfo == null || landscapeInfo.getManifest() == null) {
                    landscapeLabel = "picture landscape";
                } else {
                    landscapeLabel = landscapeInfo.getManifest().getName();
                }
            } else {
                landscapeLabel = "#" + LandscapeServer.getShortId(resolvedLandscapeId);
            }
            subject = subject + " " + landscapeLabel;
        }
        if (locationManager.isGeoLocationEnabled()) {
            GeoLocationInfo geo = locationManager.getGeoLocationInfo();
            // Locale.US keeps a dot as the decimal separator whatever the device locale. Four
            // decimals are kept, so 55.75582 becomes 55.7558.
            subject = subject + " " + String.format(Locale.US, "%.4f", geo.getLatitude()) + "," + String.format(Locale.US, "%.4f", geo.getLongitude());
        }
        return subject;
    }

    /**
     * The subject comes from buildReportText. The body holds build, server and screen metrics, the
     * app activity's debug info, the log buffer when it is enabled, and location and options JSON.
     */
    public void sendDetailedReport() {
        LocationManager locationManager = HostApp.getInstance().getModel().getLocationManager();
        LocationInfo locationInfo = LocationInfoCollection.get(getModel().getLocationController().getSelectedLocation().getMainResolvedId());
        String subject = buildReportText("Android detailed report");
        Calendar.getInstance(Locale.getDefault()).get(16);
        TimeClock timeClock = TownDecoration.getClock();
        long now = TimeFormat.now();
        TimeFormat.applyTimeZone(now, locationInfo.getTimeZone());
        // As a side effect, the shared town decoration clock is set to the current time.
        timeClock.setTime(now);
        int minutes = ((int) Math.floor((double) (now / 60000))) % 60;
        // Masking with 15 keeps the SCREENLAYOUT_SIZE bits of the configuration, platform values 0
        // to 4.
        int screenLayout = getActivity().getResources().getConfiguration().screenLayout & 15;
        // dpiId is the id found at the stored dpi index in the DpiTable id list.
        String info = "\nstore=" + YoModel.store + "\nsdk_int=" + Build.VERSION.SDK_INT + "\nserverUrl=" + YoServer.serverUrl + "\n\n" +
                "density=" + ScreenPrefs.getDensity() + ", screenLayoutSize=" + screenLayout + ", dpi=" + ScreenPrefs.getDpi() +
                ", dpiId=" + DpiTable.Companion.getIds()[DpiPrefs.dpiIndex.getId()] + ", screen: " + DisplayUtils.getScreenWidth() + "x" + DisplayUtils.getScreenHeight() +
                ", clientId: " + GeneralSettings.getClientId() + "\n\n\n";
        info += host.getAppActivity().debugInfo;
        if (LogBuffer.enabled) {
            String logText = LogBuffer.text;
            // Keeps only the last 100000 characters and prefixes them with [cut]. For example, a
            // 150000-character log keeps characters 50000 to 150000.
            if (logText.length() > 100000) {
                int limit = 100000;
                int from = Math.max(0, logText.length() - limit);
                int to = from + limit;
                logText = "[cut]" + logText.substring(from, to);
            }
            info += "\nlog...\n" + logText;
        }
        info += "LocationManager...\n" + locationManager.repository.formatJson();
        info += "Locations...\n" + LocationInfoCollection.INSTANCE.toString();
        info += JsonFormatter.format(YoModel.options.writeJson());
        // ACTION_SENDTO with a mailto: URI targets email apps; the recipient, subject and body go
        // in as extras.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("message/rfc822");
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"android@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, info);
        // If starting the chooser throws ActivityNotFoundException, a short toast is shown
        // instead.
        try {
            host.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same subject as the detailed report, but the body is only a short translated
     * request for details, with no diagnostics attached.
     */
    public void sendSupportEmail() {
        String subject = buildReportText("YoWindow Report");
        String body = Localizer.translate("YoWindow Weather") + "\n" + Localizer.translate("What exactly went wrong?") + " " +
                Localizer.translate("We need a maximum of details.") + "\n";
        String language = Localizer.toLanguage(Localizer.currentLocale());
        // Any language other than en and ru, such as de, gets an extra English note.
        if (!StringUtils.isEqual(language, "en") && !StringUtils.isEqual(language, "ru")) {
            body += "We speak English and Russian.\n";
        }
        body += "\n";
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("message/rfc822");
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            host.startActivity(Intent.createChooser(emailIntent, Localizer.translate("Send mail") + "..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private Activity getActivity() {
        return host.getActivity();
    }

    private AppActivity getModel() {
        return host.getAppActivity();
    }
}
