/*
 * Builds the time bar on first request and keeps it in step with the location's moment, the sky
 * light, the license and the debug options. The bar's moment is a copy of the moment model's
 * moment. When the model moment changes, the copy is reassigned with the instant listener
 * detached, so only changes from elsewhere reach setInstantMoment, which first cancels the scene's
 * time controls. License and debug-option changes are posted to the host thread controller through
 * listener classes. Sky changes update the light only for deltas marked light or all.
 */
package app.forecast;

import landscape.SkyDelta;
import logging.Log2;
import yo.host.ui.AppActivity;
import location.LocationContext;
import rs.lib.mp.event.DataEvent;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.time.Moment;
import view.MainView;

import yo.lib.gl.ui.timeBar.TimeBar;
import yo.lib.mp.model.LicenseManager;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.DebugOptions;

public class TimeBarController {
    private TimeBar timeBar;
    private EventListener debugListener = new DebugOptionsListener(this);
    private EventListener instantListener = new EventListener<Event>() {
        public void onEvent(Event event) {
            AppActivity activity = TimeBarController.this.host;
            activity.getMainView().getScene().getTimeControls().getController().cancel();
            Moment moment = TimeBarController.this.timeBar.getMoment();
            activity.getMomentController().setInstantMoment(moment);
        }
    };
    private EventListener licenseListener = new LicenseListener(this);
    private EventListener momentListener = new EventListener<Event>() {
        public void onEvent(Event event) {
            // Detaching first keeps the assign below from echoing back as an instant-moment
            // request.
            TimeBarController.this.timeBar.getMoment().onChange.remove(TimeBarController.this.instantListener);
            LocationContext context = TimeBarController.this.host.getLocationContext();
            TimeBarController.this.timeBar.getMoment().assign(context.getMomentModel().moment);
            TimeBarController.this.timeBar.getMoment().onChange.add(TimeBarController.this.instantListener);
        }
    };
    /**
     * Package-visible so the listener classes can post through its thread controller.
     */
    AppActivity host;
    private EventListener weatherListener = new TimeBarUpdater(this);

    public TimeBarController(AppActivity host) {
        this.host = host;
    }

    public static void onForecastUpdatedStatic(TimeBarController controller, Event event) {
        controller.onForecastUpdated(event);
    }

    private TimeBar createTimeBar() {
        LocationContext context = this.host.getLocationContext();
        MainView mainView = this.host.getMainView();
        this.timeBar = new TimeBar(context.getLocation(), context.getMomentModel());
        mainView.getScene().getSky().onChange.add(this.weatherListener);
        context.getMomentModel().moment.onChange.add(this.momentListener);
        // The copy is assigned before the instant listener is attached, so this initial assign
        // does not set an instant moment.
        this.timeBar.getMoment().assign(context.getMomentModel().moment);
        this.timeBar.getMoment().onChange.add(this.instantListener);
        // Initial values are pushed here because the listeners only react to later changes.
        this.updateLight();
        this.updateLimitedDays();
        YoModel.INSTANCE.getLicenseManager().onChange.add(this.licenseListener);
        this.updateDebugOptions();
        YoModel.options.onChange.add(this.debugListener);
        return this.timeBar;
    }

    private void onForecastUpdated(Event event) {
        SkyDelta delta = (SkyDelta)((DataEvent)event).data;
        // Light is recomputed only for deltas flagged all or light; other sky changes are ignored.
        if (delta.all || delta.light) {
            this.updateLight();
        }

    }

    final void updateLimitedDays() {
        LicenseManager licenseManager = YoModel.INSTANCE.getLicenseManager();
        int days;
        // Free licenses cap the bar at the manager's limited day count; otherwise -1 is passed.
        if (licenseManager.isFree()) {
            days = licenseManager.getLimitedDaysCount();
        } else {
            days = -1;
        }

        this.timeBar.setLimitedDayCount(days);
    }

    final void updateDebugOptions() {
        TimeBar bar = this.timeBar;
        DebugOptions options = DebugOptions.INSTANCE;
        bar.setTomrrowVisible(options.isTomorrowVisible());
        this.timeBar.setMinimalHoursToFillScreen(options.getMinHoursToFillScreen());
    }

    private void updateLight() {
        MainView mainView = this.host.getMainView();
        // When the main view is missing, this logs and returns, leaving the bar's previous light.
        if (mainView == null) {
            Log2.error("ForecastTimeBarView.updateBarLight(), view is null");
            return;
        }

        int light = mainView.getScene().getSky().light.getValue();
        this.timeBar.setLight(light);
    }

    public void dispose() {
        YoModel.INSTANCE.getLicenseManager().onChange.remove(this.licenseListener);
        TimeBar bar = this.timeBar;
        // The remaining subscriptions are added by createTimeBar, so they are removed only when
        // the bar exists.
        if (bar != null) {
            bar.getMoment().onChange.remove(this.instantListener);
            this.host.getLocationContext().getMomentModel().moment.onChange.remove(this.momentListener);
            this.host.getMainView().getScene().getSky().onChange.remove(this.weatherListener);
            YoModel.options.onChange.remove(this.debugListener);
        }

    }

    public TimeBar getTimeBar() {
        return this.timeBar;
    }

    /**
     * Creates the bar and all its subscriptions on the first call; getTimeBar returns null until
     * then.
     */
    public TimeBar requireTimeBar() {
        if (this.timeBar == null) {
            this.timeBar = this.createTimeBar();
        }

        return this.timeBar;
    }
}
