/*
 * Offers a single dialog telling the user that the widget or wallpaper cannot show the current
 * location while background location permission is missing. shouldShowLocationGuide is the static
 * gate checked before the guide runs. runGuide builds and shows a DialogHelper, keeps it in
 * locationTask and records the time. taskListener reacts to the dialog finishing: it saves the
 * user's "show again" choice and completes the guide. The guide's toShow flag and timestamp in
 * GeneralOptions carry state from one run to the next.
 */
package app.guide;

import android.app.Activity;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.host.DialogHelper;
import app.host.HostApp;
import i18n.Localizer;
import app.time.TimeFormat;
import yo.lib.mp.model.options.GeneralOptions;

public class BackgroundLocationGuide extends BaseGuide {
    private DialogHelper locationTask;
    /**
     * showAgain is read before locationTask is cleared, so these two steps must stay in this
     * order. After disposal the choice is still saved, but complete() is not called.
     */
    private rs.lib.mp.event.EventListener taskListener = new rs.lib.mp.event.EventListener() {
        @Override
        public void onEvent(Object event) {
            GeneralOptions.INSTANCE.getBackgroundLocationDisabledGuide().setToShow(BackgroundLocationGuide.this.locationTask.showAgain);
            BackgroundLocationGuide.this.locationTask = null;
            if (!BackgroundLocationGuide.this.disposed) {
                BackgroundLocationGuide.this.complete();
            }
        }
    };

    public BackgroundLocationGuide(MainController controller) {
        super(controller);
    }

    public static boolean shouldShowLocationGuide(Activity activity) {
        int SDK_INT = Build.VERSION.SDK_INT;
        // Background location became a separate permission only in API 29, so older systems never
        // get this guide.
        if (SDK_INT < 29) {
            return false;
        }
        // 0 is PackageManager.PERMISSION_GRANTED. Once the permission is granted, the timestamp is
        // reset to 0 so a later revocation is judged afresh.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_BACKGROUND_LOCATION") == 0) {
            GeneralOptions.INSTANCE.getBackgroundLocationDisabledGuide().setTimestamp(0);
            return false;
        }
        GeneralOptions options = GeneralOptions.INSTANCE;
        if (!options.getBackgroundLocationDisabledGuide().getToShow()) {
            return false;
        }
        long milliseconds = TimeFormat.now();
        long timestamp = options.getBackgroundLocationDisabledGuide().getTimestamp();
        // 172800000 ms is two days. A guide last shown 30 hours ago on an earlier calendar day is
        // held back, while one shown earlier today passes this check.
        if (!TimeFormat.isToday(timestamp) && milliseconds - timestamp < 172800000) {
            return false;
        }
        boolean hasWidget = HostApp.getInstance().getWeatherService().findWidget() != null;
        boolean hasWallpaper = HostApp.getInstance().isVisible();
        // Both conditions must hold: geolocation is on, and at least one surface (a visible
        // wallpaper or a widget) would need it.
        return HostApp.getInstance().getModel().getLocationManager().isGeoLocationEnabled() && (hasWallpaper || hasWidget);
    }

    @Override
    protected void runGuide() {
        DialogHelper task = new DialogHelper(((MainController) this.host).getHomeScreen().getActivityContext(), 2);
        this.locationTask = task;
        boolean hasWidget = HostApp.getInstance().getWeatherService().findWidget() != null;
        boolean hasWallpaper = HostApp.getInstance().isVisible();
        String msg;
        // The widget message wins when both are present. With neither present the method throws,
        // so runGuide relies on shouldShowLocationGuide having just seen one of them.
        if (hasWidget)
            msg = Localizer.translate("YoWindow widgets are not able to display your current location.");
        else if (hasWallpaper)
            msg = Localizer.translate("YoWindow Wallpaper is not able to display your current location.");
        else
            throw new IllegalStateException("no wallpaper or widgets found");
        task.setMessage(msg);

        task.setCancelable(true);
        task.onFinish.addListener(this.taskListener);
        task.show();
        // The time is recorded after show(), so the two-day gate counts from this showing.
        long now = TimeFormat.now();
        GeneralOptions.INSTANCE.getBackgroundLocationDisabledGuide().setTimestamp(now);
    }

    @Override
    protected void doFinish() {
        super.doFinish();
        // Only disposal tears down the open dialog. On normal completion taskListener has already
        // nulled the field before calling complete().
        if (this.disposed) {
            DialogHelper locationTask = this.locationTask;
            if (locationTask != null) {
                locationTask.dispose();
                this.locationTask = null;
            }
        }
    }
}
