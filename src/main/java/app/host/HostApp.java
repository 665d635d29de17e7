/*
 * Sets up process-wide configuration when the application starts, then runs a one-time load that
 * starts the model, settings, location, weather, widget and notification services. The private
 * constructor, reached through create, registers itself as the singleton and sets static flags and
 * providers on shared configuration classes. It also registers activity lifecycle callbacks and a
 * screen on/off receiver. startLoadAndRun creates and starts one LoadTask, whose finish callback
 * runs onLoadFinished; that step needs assignModel to have been called already, then builds the
 * work watcher and subscriptions, sets ready and posts finishStartup to the main thread. Other
 * code reads state through getInstance, the signals, and loadController, which holds callbacks
 * back until the load task has finished.
 */
package app.host;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.future.UriFuture;

import app.time.DelayTimer;
import app.time.TimeFormat;

import app.alarm.HomeScreen;
import app.alarm.UriLoader;

import yo.activity.MainActivity;
import yo.alarm.lib.AlarmService;
import yo.alarm.lib.AlarmStateManager;
import yo.app.R;
import yo.host.YoWindowApplication;
import yo.host.service.OngoingNotificationService;
import yo.lib.mp.model.Edition;
import yo.lib.mp.model.Store;
import yo.lib.mp.model.Version;
import yo.lib.mp.model.YoAdvertisingModel;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.YoRemoteConfig;
import yo.lib.mp.model.landscape.LoadShowcaseTask;
import yo.lib.mp.model.location.GeoLocationMonitor;
import yo.lib.mp.model.location.LocationManager;
import yo.lib.mp.model.location.weather.WeatherUpdater;
import yo.lib.mp.model.options.DebugOptions;
import yo.lib.mp.model.options.GeneralOptions;
import yo.lib.mp.model.options.GeneralSettings;
import yo.lib.mp.model.options.Options;
import yo.lib.mp.model.server.LocationServer;
import yo.lib.mp.model.weather.MomentWeather;
import yo.lib.mp.model.weather.WeatherManager;
import yo.notification.rain.WeatherUpdateWorker;

import app.work.WorkLoader;
import app.model.SourceProvider;
import app.model2.Analytics;
import app.model2.Analytics2;
import app.model2.BuildFlags;
import app.model2.ErrorReporter;
import app.model2.LoadController;
import app.model2.Logger;
import app.model2.Runnable2;
import app.model2.RuntimeFlags;
import app.notification.NotificationHelper;
import app.feature.FeatureStub;
import app.base.BaseActivity;
import app.model3.BaseSettings;
import app.alarm3.BillingFactory;
import app.alarm3.HostOptions;
import app.alarm3.WidgetFeatures;
import app.prefs.VersionPrefs;

import app.weather.WeatherService;
import app.data.DataHelper;
import app.forecast.WeatherHelper;
import app.alert.AlarmManagerHolder;
import app.cache.CacheHolder;
import app.load.LoadTask;
import app.load.WeatherModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import rs.lib.mp.event.Signal;
import app.resources.ActivityProvider;
import app.resources.ResourceConfig;
import app.resources.UriProvider;
import app.ads.AdConsent;
import app.ads.InterstitialOwner;
import app.ads.NativeSplashOwner;
import app.ads.RewardedVideoOwner;
import app.view.ActivityView;
import app.consent.GdprController;
import app.storage.StorageHelper;
import app.network.NetworkHelper;
import app.trace.TraceConfig;
import app.ui.UiConfig;
import app.flags.FeatureConfig;
import app.system.SystemFlags;
import app.system.ActivityRegistry;
import app.device.NightMode;
import app.device.DeviceState;
import app.crash.CrashGuard;
import androidx.work.WorkManager;
import app.geo.Radius;
import app.provider.ContentProviders;
import app.report.Reporter;
import app.landscape.Landscapes;
import text.StringUtils;
import app.runtime.AppRuntime;
import app.runtime.Config;
import platform.DisplayUtils;
import logging.Log2;
import util.LogBuffer;
import profiling.Profiler;
import app.util.BoolFormatter;
import app.widget.WidgetManager;
import app.services.HostServices;
import app.location.LocationService;

public class HostApp {
    /**
     * Wall-clock milliseconds taken in the constructor just after configureEdition; the end of the
     * setup block subtracts it from the current time to log how long host init took.
     */
    public static long startTime;
    /**
     * Null unless checkFloatSupport returned an exception; when it is non-null the constructor
     * skips its whole setup block.
     */
    public Exception initError;
    public Analytics analytics;
    public Logger crashReporter;
    public Signal updateSignal = new Signal();
    /**
     * Fired with null only when the started-activity count moves from 0 to 1 or from 1 to 0, so
     * listeners see the app become visible or hidden.
     */
    public Signal configSignal = new Signal();
    /**
     * Fired by screenReceiver only when the stored screen state actually changes, never twice in a
     * row for the same state.
     */
    public Signal screenOnSignal = new Signal();
    public Signal screenOffSignal = new Signal();
    /**
     * Fired by onConfigurationChanged when the night-mode bit of the UI mode flips.
     */
    public Signal stopSignal = new Signal();
    public ProviderRegistry providers = new ProviderRegistry();
    /**
     * Becomes true only at the end of finishStartup, which returns early when a resource error was
     * recorded, so in that case it stays false.
     */
    public boolean startupDone = false;
    public CacheProvider cacheProvider = new CacheProvider();
    public SourceProvider statsStore = new SourceProvider();
    /**
     * Created in onLoadFinished; the idle timer in IdleListener calls onPurgeTime2 on it.
     */
    PhotoLandscapePurger statusTracker;
    DelayTimer idleTimer;
    /**
     * A HashSet, so adding the same listener twice registers it once, and the order in which
     * listeners are notified is not fixed.
     */
    private Set<OrientationListener> orientationListeners = new HashSet<>();
    private TrackingManager trackingManager;
    private YoSettings settingsStore;
    private WidgetManager widgetManager;
    private final YoWindowApplication application;
    private static HostApp instance;
    private LoadTask loadTask;
    /**
     * Last known screen state, seeded in the constructor before the receiver is registered, so the
     * first broadcast is compared against the real state.
     */
    private boolean screenOn;
    private DownloadScheduler alarmHelper;
    private CacheHolder cache;
    private AlarmManagerHolder alertStore;
    /**
     * Subscribed to settingsStore.changes in onLoadFinished; each settings change reapplies the
     * weather settings from the store.
     */
    private rs.lib.mp.event.EventListener lifecycleListener = e -> onSettingsChanged(e);
    /**
     * On SCREEN_ON the receiver asks DeviceState for the real state instead of trusting the
     * action; on SCREEN_OFF it sets false without a query. Example: stored false, SCREEN_ON
     * arrives and the device reports on, so screenOn becomes true and screenOnSignal fires once; a
     * second SCREEN_ON then fires nothing.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                boolean screenOn = DeviceState.isScreenOn(getContext());
                if (HostApp.this.screenOn != screenOn) {
                    HostApp.this.screenOn = screenOn;
                    if (screenOn) screenOnSignal.fire();
                    else screenOffSignal.fire();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (HostApp.this.screenOn) {
                    HostApp.this.screenOn = false;
                    screenOffSignal.fire();
                }
            }
        }
    };

    /**
     * Throws IllegalStateException until create has run; use isCreated to test for the instance
     * without throwing.
     */
    public static HostApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ourInstance is null");
        }
        return instance;
    }

    private FeatureStub adHelper;
    /**
     * Runs on every options change. Below API 31 it first refreshes the widgets. It then resolves
     * the location service id, using the debug override or else the store default, and swaps the
     * geo monitor's service only when the id differs from the current one. Example: current
     * "google_fused" and no override, so the listener returns early with nothing swapped.
     */
    private rs.lib.mp.event.EventListener locationOptionListener = new rs.lib.mp.event.EventListener() {
        @Override
        public void onEvent(Object event) {
            if (Build.VERSION.SDK_INT < 31) {
                widgetManager.refresh();
            }
            String locationServiceId = DebugOptions.INSTANCE.getLocationServiceId();
            if (locationServiceId == null)
                locationServiceId = HostApp.defaultLocationServiceId();
            if (StringUtils.isEqual(HostApp.this.locationServiceId, locationServiceId))
                return;
            HostApp.this.locationServiceId = locationServiceId;
            // Goes through getInstance().getModel(), so this needs the model to have been
            // assigned; onLoadFinished registers the listener only after checking that.
            GeoLocationMonitor geoLocationMonitor = HostApp.getInstance().getModel().getLocationManager().getGeoLocationMonitor();
            geoLocationMonitor.setLocationService(providers.createLocationService(application, HostApp.this.locationServiceId));
        }
    };
    /**
     * Snapshot compared against each new Configuration; it starts as portrait when resources or
     * configuration are unavailable.
     */
    private int orientation;
    /**
     * Held so the next configuration change can be compared for night mode; it is updated only
     * when the night-mode bit flips.
     */
    private int uiMode;
    private ExpiringEventLog sessionTracker;
    /**
     * Adds each weather-cache save task to workWatcher, so waitForWork also waits for cache writes
     * that are in flight.
     */
    private final rs.lib.mp.event.EventListener cacheSaveListener = new rs.lib.mp.event.EventListener<rs.lib.mp.event.Event>() {
        @Override
        public void onEvent(rs.lib.mp.event.Event e) {
            rs.lib.mp.task.BaseTask task = ((rs.lib.mp.task.TaskEvent) e).getTask();
            workWatcher.add(task);
        }
    };
    /**
     * Adds each options save task to workWatcher and hooks idleListener once to that task's
     * finish, so every finished options save restarts the idle timer.
     */
    private rs.lib.mp.event.EventListener optionsSaveListener = new rs.lib.mp.event.EventListener<rs.lib.mp.event.Event>() {
        @Override
        public void onEvent(rs.lib.mp.event.Event e) {
            rs.lib.mp.task.BaseTask task = ((rs.lib.mp.task.TaskEvent) e).getTask();
            workWatcher.add(task);
            task.onFinishSignal.addOnce(idleListener);
        }
    };
    /**
     * Tracks location-repository write transactions in workWatcher from the moment each one
     * starts.
     */
    private final rs.lib.mp.event.EventListener<rs.lib.mp.event.Event> writeStartListener = new rs.lib.mp.event.EventListener<rs.lib.mp.event.Event>() {
        @Override
        public void onEvent(rs.lib.mp.event.Event e) {
            rs.lib.mp.task.BaseTask task = ((rs.lib.mp.task.TaskEvent) e).getTask();
            workWatcher.add(task);
        }
    };
    private rs.lib.mp.event.EventListener idleListener = new IdleListener();
    /**
     * Subscribed to Log2's error signal in the constructor; ignoreEvent has an empty body, so
     * error events reaching this listener have no effect.
     */
    private rs.lib.mp.event.EventListener<rs.lib.mp.event.Event> errorListener = HostApp::ignoreEvent;
    /**
     * isLoaded is true only once a load task exists and has finished. load delegates to
     * startLoadAndRun, so the callback runs at once when loading is done, and otherwise when the
     * task finishes.
     */
    public LoadController loadController = new LoadController() {
        @Override
        public boolean isLoaded() {
            return HostApp.getInstance().isLoadTaskFinished();
        }

        @Override
        public void load(Runnable2 callback) {
            HostApp.getInstance().startLoadAndRun(callback);
        }
    };
    // The same gate under the names the activities hand their base constructors.
    public final LoadController readyGate = loadController;
    public final LoadController activityContext = loadController;
    public final LoadController mainController = loadController;
    public final LoadController controller = loadController;
    private DataHelper dataHelper;
    /**
     * Created in onLoadFinished, so waitForWork and awaitWorkFinished must not run before the load
     * has finished, or this is still null.
     */
    private rs.lib.mp.task.CompositeTask workWatcher;
    /**
     * Count of started activities, raised by onActivityStarted and lowered by onActivityStopped;
     * isVisible reports whether it is non-zero.
     */
    private int activityCount = 0;
    private boolean inBackground = false;
    /**
     * Updated only when an activity stops because of a configuration change.
     */
    private long lastSeenTime = 0;
    private NotificationHelper notificationHelper;
    private WeatherHelper weatherHelper;
    /**
     * Set true near the end of onLoadFinished, before finishStartup is posted.
     */
    private boolean ready = false;
    /**
     * Current location service id, seeded in onLoadFinished and compared by locationOptionListener
     * so the service is swapped only when the id changes.
     */
    private String locationServiceId;
    /**
     * Created lazily by getWeatherService.
     */
    private WeatherService weatherService;
    /**
     * Both tracing flags start false and guard the Debug method-tracing blocks in the constructor
     * and in onLoadFinished.
     */
    private boolean tracingEnabled = false;
    private boolean tracingOnLoad = false;
    private ActivityStateTracker lifecycleCallbacks;

    private static void ignoreEvent(rs.lib.mp.event.Event e) {
    }

    // One-line bridges for the listener classes of this package that call HostApp's lambda bodies.
    static void onEventIgnored(rs.lib.mp.event.Event e) { ignoreEvent(e); }

    static String getClientId() { return readClientId(); }

    static void onFirebaseToken(Task<String> task) { logTokenResult(task); }

    static void dispatchSettingsChanged(HostApp owner, Object e) { owner.onSettingsChanged(e); }

    static void dispatchLoadTask(HostApp owner, rs.lib.mp.task.TaskEvent e) { owner.onLoadTaskFinished(e); }

    static Unit waitForStartup(HostApp owner) { return owner.finishStartup(); }

    static Unit waitUntilFinished(HostApp owner, Function0<Unit> callback) { return owner.awaitWorkFinished(callback); }

    /**
     * The event argument is ignored; only the callback is forwarded.
     */
    static void dispatchWorkFinished(Function0<Unit> callback, rs.lib.mp.event.Event e) { onWorkWatcherFinished(callback); }

    static void runTask(Runnable2 callback, rs.lib.mp.event.Event e) { callback.run(); }

    /**
     * The instance is stored first, so any getInstance call made while the rest of construction
     * runs already finds this object.
     */
    private HostApp(YoWindowApplication application) {
        HostApp.instance = this;
        this.application = application;

        // Cleared before anything else reads it; the log flags and UiConfig.testMode below are
        // derived from it.
        BuildFlags.test = false;
        this.analytics = this.providers.createAnalytics();
        Analytics2.init(this.analytics);

        this.crashReporter = this.providers.createLogger();
        ErrorReporter.init(this.crashReporter);

        AppRuntime.init(application);

        // Must run before BuildFlags.debug and BuildFlags.beta are computed, since both read
        // Version.RELEASE and YoModel.store, which this call sets.
        this.configureEdition();
        HostApp.startTime = System.currentTimeMillis();

        if (this.tracingEnabled) {
            android.os.Debug.startMethodTracing("/sdcard/host_start.trace", 80 * 1024 * 1024);
        }

        // A failed check leaves initError set and skips the whole block, including receivers,
        // callbacks and providers.
        this.initError = checkFloatSupport();
        if (this.initError == null) {
            // Default used when resources or their configuration are missing; uiMode then keeps
            // its default of 0.
            this.orientation = android.content.res.Configuration.ORIENTATION_PORTRAIT;
            Resources resources = application.getResources();
            if (resources != null) {
                Configuration config = resources.getConfiguration();
                if (config != null) {
                    this.orientation = config.orientation;
                    this.uiMode = resources.getConfiguration().uiMode;
                } else {
                    ErrorReporter.report(new IllegalStateException("myApplication.getResources().getConfiguration() is null"));
                }
            } else {
                ErrorReporter.report(new IllegalStateException("myApplication.getResources() is null"));
            }

            // With configureEdition's values, RELEASE true and store PLAY_STORE, debug becomes
            // false and beta becomes false as well, because the store is not BETA and RELEASE is
            // true.
            BuildFlags.debug = !Version.RELEASE;
            BuildFlags.beta = YoModel.store == Store.BETA || !Version.RELEASE;
            HomeScreen.logEnabled = !BuildFlags.test;
            BaseActivity.logEnabled = !BuildFlags.test;
            BaseSettings.logEnabled = !BuildFlags.test;
            UiConfig.testMode = BuildFlags.test;
            FeatureConfig.enabled = true;
            SystemFlags.enabled = true;
            Log2.enabled = true;
            LogBuffer.enabled = true;

            // With the flags computed above from configureEdition, this branch does not run.
            if (BuildFlags.debug) {
                applyReleaseSettings();
            }
            if (BuildFlags.beta) {
                RuntimeFlags.verbose = true;
            }

            // The view is created through getInstance at call time rather than through a captured
            // reference.
            ResourceConfig.activityProvider = new ActivityProvider() {
                @Override
                public ActivityView createView(Activity activity) {
                    return HostApp.getInstance().providers.createActivityView(activity);
                }
            };
            ResourceConfig.uriProvider = new UriProvider() {
                @Override
                public UriFuture<Uri> resolve(String url) {
                    return UriLoader.INSTANCE.load(url);
                }
            };
            ResourceConfig.fileProviderAuthority = "yo.app.fileprovider";

            // Scoped storage is assumed from API 29 upward; older versions get false.
            boolean isScopedStorage = Build.VERSION.SDK_INT >= 29;
            ResourceConfig.scopedStorage = isScopedStorage;
            if (BuildFlags.beta) {
                Log2.logFormat("Host", "init: using scoped storage %b", isScopedStorage);
            }

            ResourceConfig.storageHelper = new StorageHelper(application);
            ResourceConfig.networkHelper = new NetworkHelper(application);

            WeatherUpdater.TRACE = true;
            TraceConfig.INSTANCE.setEnabled(BuildFlags.debug || BuildFlags.test);

            if (BuildFlags.beta) {
                enableOngoingNotification();
            }

            OngoingNotificationService.enabled = true;
            // Routes Log2 error events to errorListener, which ignores them.
            Log2.getErrorSignal().subscribe(this.errorListener);

            LoadShowcaseTask.ourShowcaseIntroductionVersionCode = 644;

            this.appState = new AppState();

            // Only free editions get an adHelper; onLoadFinished starts it under the same isFree
            // check.
            if (YoModel.isFree()) {
                this.adHelper = new FeatureStub();
            }

            Options options = new HostOptions();
            YoModel.options = options;
            // The options object gets its own load task bound to the same options instance.
            options.loadTask = new OptionsLoadTask(options);

            AdConsent.consent = this.statsStore.createConsent();

            String message = "Host.onCreate(), manufacturer=" + Build.MANUFACTURER + ", model=" + Build.MODEL + ", Android: " + Build.VERSION.SDK_INT
                    + ", total memory: " + Runtime.getRuntime().maxMemory() / (1024 * 1024)
                    + "MB, memory consumed: " + Runtime.getRuntime().totalMemory() / (1024 * 1024)
                    + "MB, flavor: unlimitedPlay";
            if (!BuildFlags.test) {
                Log2.log(message + ", arch: " + System.getProperty("os.arch"));
            }

            // One Config instance backs both the settings store and the remote config, so both
            // read the same source.
            ResourceConfig.resourceLoader = this.providers.createResourceLoader();
            Config config = this.providers.createConfig();
            this.settingsStore = new YoSettings(config);
            YoModel.remoteConfig = new YoRemoteConfig(config);

            ResourceConfig.hostServices = new HostServices();

            // Kept in a field so getLifecycleCallbacks can return the same tracker that was
            // registered.
            this.lifecycleCallbacks = new ActivityStateTracker();
            application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);

            this.widgetManager = new WidgetManager();
            ResourceConfig.widgetController = this.widgetManager;

            // Started during construction, not deferred to the load.
            this.alarmHelper = new DownloadScheduler();
            this.alarmHelper.start();

            // Read before the receiver is registered so the first broadcast is judged against the
            // real state.
            this.screenOn = DeviceState.isScreenOn(application.getApplicationContext());

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            application.getApplicationContext().registerReceiver(this.screenReceiver, filter);

            AlarmService.debug = BuildFlags.debug;
            AlarmStateManager.debug = BuildFlags.debug;
            // Forwards alarm events to logAlarmEvent, which turns them into analytics events.
            AlarmStateManager.eventLogger = (category, action, label) -> logAlarmEvent(category, action, label);

            ActivityRegistry.setMainActivity(MainActivity.class);
            ContentProviders.setAuthority("yo.app.deskclock.provider");

            if (this.tracingEnabled) {
                android.os.Debug.stopMethodTracing();
            }

            // A non-null result is stored in AppRuntime.resourceError, which later makes
            // onLoadFinished swallow a load error and finishStartup skip its work.
            String missingResource = findMissingResource();
            if (missingResource != null) {
                AppRuntime.resourceError = missingResource;
                Log2.logWithTag("Host", "init: failedToLoadResources!");
            }

            boolean test = BuildFlags.beta;

            // set singleton
            Picasso picasso = new Picasso.Builder(application).build();
            // Picasso allows its singleton to be set only once per process and throws if one
            // already exists, so this path must run once.
            Picasso.setSingletonInstance(picasso);

            // Elapsed milliseconds since startTime, covering the setup block above.
            long hostStartTime = System.currentTimeMillis() - startTime;
            Log2.log("Host.init(), ms=" + hostStartTime);
        }

        // Runs even when initError is set. For free editions it wires the rewarded, interstitial
        // and native splash owners to the consent's GDPR controller. Each unit id is chosen by
        // store and test flag and is empty for any other store; with PLAY_STORE all three ids are
        // "".
        if (YoModel.isFree()) {
            GdprController gdprController = AdConsent.consent.getGdprController();
            YoAdvertisingModel ad = YoModel.ad;
            ad.gdprController = gdprController;
            String rewardedUnitId = YoModel.store == Store.HUAWEI ? (BuildFlags.test ? "testx9dtjwj8hp" : "REWARDED_AD_UNIT_ID") : "";
            ad.rewardedVideoOwner = new RewardedVideoOwner(rewardedUnitId, gdprController);
            String interstitialUnitId = YoModel.store == Store.HUAWEI ? (BuildFlags.test ? "testb4znbuh3n2" : "INTERSTITIAL_AD_UNIT_ID") : "";
            ad.interstitialOwner = new InterstitialOwner(interstitialUnitId, gdprController);
            String splashUnitId = YoModel.store == Store.HUAWEI ? (BuildFlags.test ? "testy63txaom86" : "NATIVE_SPLASH_AD_UNIT_ID") : "";
            ad.nativeSplashOwner = new NativeSplashOwner(splashUnitId, gdprController);
            // adHelper is non-null only for free editions when the setup block ran, so billing is
            // created only in that case.
            if (this.adHelper != null) {
                YoModel.INSTANCE.getLicenseManager().billingModel = BillingFactory.INSTANCE.create();
            }
        }
    }

    /**
     * The constructor stores the instance itself, so the new object needs no reference here.
     */
    public static void create(YoWindowApplication application) {
        new HostApp(application);
    }

    public static boolean isCreated() {
        return instance != null;
    }

    /**
     * One store gets its own fused provider id and every other store gets "google_fused"; the id
     * is passed to providers.createLocationService.
     */
    public static String defaultLocationServiceId() {
        return YoModel.store.equals(Store.HUAWEI) ? "huawei_fused" : "google_fused";
    }

    /**
     * The category becomes the analytics event name, and action and label travel as its two
     * parameters.
     */
    private static void logAlarmEvent(String category, String action, String label) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("label", label);
        Analytics2.logEvent(category, params);
    }

    /**
     * Fixes edition, release flag and store before any flag in the constructor is derived from
     * them, and makes native landscape info loading read from Landscapes.Cache.
     */
    private void configureEdition() {
        YoModel.edition = Edition.UNLIMITED;
        Version.RELEASE = true;
        YoModel.store = Store.PLAY_STORE;
        YoModel.landscapeRepo.loadNativeLandscapeInfos = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Landscapes.Cache.load();
                // Returns null as the Unit result expected by the Kotlin function type.
                return null;
            }
        };
    }

    public DownloadScheduler getAlarmHelper() {
        return this.alarmHelper;
    }

    public ActivityStateTracker getLifecycleCallbacks() {
        return this.lifecycleCallbacks;
    }

    public FeatureStub getAdHelper() {
        return this.adHelper;
    }

    /**
     * Checks four drawables in a fixed order, setting the label before each load, so the first one
     * missing or throwing returns its own label; then it looks up a raw resource by name, where
     * getIdentifier returns 0 when absent. Example: if ic_yowindow loads as null, the result is
     * "ic_yowindow". A null result means all were found.
     */
    private String findMissingResource() {
        String problem = "settings";
        try {
            Drawable icon = ContextCompat.getDrawable(this.application, R.drawable.ic_settings_grey600_24dp);
            if (icon == null) return problem;

            problem = "ic_yowindow";
            icon = ContextCompat.getDrawable(this.application, R.drawable.ic_yowindow);
            if (icon == null) return problem;

            problem = "weatherIcon";
            icon = ContextCompat.getDrawable(this.application, R.drawable.weather_icons_color_large_01);
            if (icon == null) return problem;

            problem = "temperatureIcon";
            icon = ContextCompat.getDrawable(this.application, R.drawable.t0);
            if (icon == null) return problem;
        } catch (Exception e) {
            return problem;
        }

        int resId = getContext().getResources().getIdentifier("xhdpi_ui_bin", "raw", getContext().getPackageName());
        if (resId == 0) return "uiAtlas";

        return null;
    }

    // Sanity check of float NaN handling on the device
    private Exception checkFloatSupport() {
        float x = Float.NaN;
        // The failure is returned, not thrown, so the constructor records it in initError and
        // skips setup instead of crashing.
        if (!Float.isNaN(x)) {
            return new RuntimeException("NaN test failed");
        }

        return null;
    }

    private void enableOngoingNotification() {
        OngoingNotificationService.enabled = true;
    }

    /**
     * Loosens strict mode and quiet or compact logging, turns on detailed logging and disables
     * YoSettings.
     */
    private void applyReleaseSettings() {
        BuildFlags.strict = false;

        Log2.quiet = false;
        Log2.compact = false;

        YoSettings.enabled = false;

        boolean minimalInfo = Version.RELEASE;
        Log2.detailed = true;
    }

    private void initDebugWeather() {
        createDebugWeather();
    }

    /**
     * Installs an empty MomentWeather as the model's debug weather; onLoadFinished reaches it only
     * in debug builds.
     */
    private void createDebugWeather() {
        MomentWeather debugWeather = new MomentWeather();
        YoModel.debugWeather = debugWeather;
    }

    /**
     * Null until onLoadFinished creates the cache holder.
     */
    public CacheHolder getCache() {
        return this.cache;
    }

    public Context getContext() {
        return this.application;
    }

    private WorkLoader loader;

    /**
     * Null until onLoadFinished creates it; finishStartup calls load on it.
     */
    public WorkLoader getLoader() {
        return this.loader;
    }

    private AppState appState;

    public AppState getAppState() {
        return this.appState;
    }

    private WeatherModel model;

    /**
     * Null until assignModel runs.
     */
    public WeatherModel getModel() {
        return this.model;
    }

    public WidgetManager getWidgetManager() {
        return this.widgetManager;
    }

    public WeatherHelper getWeatherHelper() {
        return this.weatherHelper;
    }

    public YoSettings getSettingsStore() {
        return this.settingsStore;
    }

    /**
     * Returns the notification helper created in onLoadFinished, or null before the load.
     */
    public NotificationHelper getTemperatureChecker() {
        return this.notificationHelper;
    }

    public long getLastSeenTime() {
        return this.lastSeenTime;
    }

    /** The licence's billing model; a build without one has the stand-in's, which sells nothing. */
    public app.feature.DefaultBillingModel getBillingModel() {
        app.feature.DefaultBillingModel model = YoModel.INSTANCE.getLicenseManager().billingModel;
        return model != null ? model : BillingFactory.INSTANCE.create();
    }

    /**
     * Created on first call and reused after; onConfigurationChanged and onLoadFinished both go
     * through this accessor.
     */
    public WeatherService getWeatherService() {
        if (this.weatherService == null) {
            this.weatherService = new WeatherService(this.application);
        }
        return this.weatherService;
    }

    public AlarmManagerHolder getAlertStore() {
        return this.alertStore;
    }

    /**
     * The model may be assigned only once, and a second call throws. It must happen before the
     * load task finishes, because onLoadFinished throws when the model is still null.
     */
    public void assignModel(WeatherModel model) {
        Log2.log("Host.init(), model=" + model);
        if (this.model != null) {
            throw new IllegalStateException("myModel is already assigned");
        }
        this.model = model;

        Log2.log("Host.init(), myModel=" + this.model + ", this=" + this);
    }

    public boolean isLoadTaskFinished() {
        return this.loadTask != null && this.loadTask.isFinished();
    }

    public boolean isReady() {
        return this.ready;
    }

    public boolean isVisible() {
        return this.activityCount != 0;
    }

    public boolean isInBackground() {
        return this.inBackground;
    }

    /**
     * Listeners hear only real orientation changes, with true for portrait. Night mode is found by
     * comparing the stored uiMode's night bits with the new configuration. Example: stored
     * NIGHT_NO and new config in night mode, so nightMode is false and isNightMode is true; the
     * code logs true, stores the new uiMode, notifies the weather service and fires stopSignal.
     */
    public void onConfigurationChanged(Configuration config) {
        Log2.logWithTag("Host", "onConfigurationChanged");
        this.appState.onConfigurationChanged(config);

        int orientation = config.orientation;
        if (orientation != this.orientation) {
            this.orientation = orientation;
            // The set is iterated directly, so a listener must not add or remove listeners from
            // inside its callback.
            for (OrientationListener l : this.orientationListeners) {
                l.onOrientationChanged(config.orientation == Configuration.ORIENTATION_PORTRAIT);
            }
        }

        boolean nightMode = (this.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        if (nightMode != NightMode.isNightMode(config)) {
            Log2.logFormat("Host", "nightModeChanged: %b", !nightMode);
            this.uiMode = config.uiMode;
            this.getWeatherService().onNightModeChanged();
            this.stopSignal.fire();
        }
    }

    public void addOrientationListener(OrientationListener listener) {
        this.orientationListeners.add(listener);
    }

    public void removeOrientationListener(OrientationListener listener) {
        this.orientationListeners.remove(listener);
    }

    /**
     * The task is created and started once, with its finish callback set before start so the
     * finish cannot be missed. A finished task runs the callback synchronously; otherwise the
     * callback is queued once on the finish signal. Example: the first call creates the task and
     * queues its callback, a second call before the finish queues another, and a call after the
     * finish runs at once.
     */
    public LoadTask startLoadAndRun(Runnable2 callback) {
        Profiler.checkThread();
        if (this.loadTask == null) {
            this.loadTask = new LoadTask();
            this.loadTask.onFinishCallback = e -> onLoadTaskFinished(e);
            this.loadTask.start();
        }
        if (this.loadTask.isFinished()) {
            if (callback != null) callback.run();
            return this.loadTask;
        }
        if (callback != null) {
            this.loadTask.onFinishSignal.addOnce(e -> callback.run());
        }
        if (!this.loadTask.isStarted()) {
            this.loadTask.start();
        }
        return this.loadTask;
    }

    /**
     * Posts to the main thread first, so the work watcher is checked on a later main-thread turn
     * rather than inside the caller.
     */
    public void waitForWork(Function0<Unit> callback) {
        AppRuntime.getInstance().getMainThread().post(() -> awaitWorkFinished(callback));
    }

    private void onSettingsChanged(Object e) {
        applyWeatherSettings();
    }

    /**
     * Reads the radius, the radius configuration and the default-provider flag from the settings
     * store; the model must already be assigned.
     */
    private void applyWeatherSettings() {
        this.model.getLocationManager().setTransientWeatherRadiusMeters(this.settingsStore.getNumber("transient_weather_radius_meters"));
        Radius.configure(this.settingsStore.getConfig());
        WeatherManager.firstHomeProviderIsDefault = this.settingsStore.getBoolean("first_home_weather_provider_is_default");
    }

    /**
     * Lowering the count to zero fires configSignal. Example: two started activities stop one
     * after the other, and only the second stop fires.
     */
    public void onActivityStopped(boolean isChangingConfiguration) {
        if (isChangingConfiguration) {
            this.lastSeenTime = TimeFormat.now();
        }
        this.activityCount--;
        if (this.activityCount == 0) {
            this.configSignal.fireWith(null);
        }
    }

    /**
     * Only the move from zero to one started activity fires configSignal, so further activities
     * starting while one is visible fire nothing.
     */
    public void onActivityStarted() {
        this.activityCount++;
        if (this.activityCount == 1) {
            this.configSignal.fireWith(null);
        }
    }

    /**
     * Repeated calls change nothing; the flag flips only from background to foreground.
     */
    public void onAppForeground() {
        if (!this.inBackground) return;
        this.inBackground = false;
    }

    /**
     * Repeated calls change nothing; the flag flips only from foreground to background.
     */
    public void onAppBackground() {
        if (this.inBackground) return;
        this.inBackground = true;
    }

    /**
     * A failed token request is logged as an error unless DeviceState reports the messaging
     * service unavailable; a success logs the token.
     */
    private static void logTokenResult(Task<String> task) {
        if (!task.isSuccessful()) {
            if (!DeviceState.isFirebaseUnavailable()) {
                Log2.logError("Firebase.getInstanceId failed", task.getException());
            }
            return;
        }

        String token = task.getResult();
        Log2.log("Firebase token: " + token);
    }

    private static String readClientId() {
        return GeneralSettings.getClientId();
    }

    /**
     * Delivers the callback on the main thread whichever thread finished the watcher.
     */
    private static void onWorkWatcherFinished(Function0<Unit> callback) {
        Log2.log("myWorkWatcher.onFinishSignal()");
        AppRuntime.getInstance().getMainThread().post(callback);
    }

    /**
     * The callback is always delivered by a post, never run synchronously. It is posted at once if
     * the watcher has finished, or otherwise once on its finish signal.
     */
    private Unit awaitWorkFinished(Function0<Unit> callback) {
        Log2.log("myWorkWatcher.isFinished()=" + workWatcher.isFinished());
        if (workWatcher.isFinished()) {
            AppRuntime.getInstance().getMainThread().post(callback);
            return null;
        }
        workWatcher.onFinishSignal.addOnce(e -> onWorkWatcherFinished(callback));
        return null;
    }

    /**
     * A recorded resource error makes this return before anything starts, leaving widgets and the
     * loader idle and startupDone false.
     */
    private Unit finishStartup() {
        if (AppRuntime.resourceError != null) {
            return null;
        }

        this.widgetManager.start();
        this.loader.load();
        this.startupDone = true;
        return null;
    }

    private void onLoadTaskFinished(rs.lib.mp.task.TaskEvent task) {
        onLoadFinished(task.getTask());
    }

    /**
     * A load error is rethrown as IllegalStateException unless a resource error was already
     * recorded, in which case the load is dropped quietly. After that the model is required.
     */
    private void onLoadFinished(rs.lib.mp.task.BaseTask task) {
        LoadTask loadTask = (LoadTask) task;
        if (loadTask.getError() != null) {
            if (AppRuntime.resourceError == null) {
                throw new IllegalStateException(loadTask.getError().toString());
            }
            return;
        }
        Log2.log("Host.onLoad(), launchCount=" + GeneralSettings.getActivitySessionCount() + ", this=" + this);
        Profiler.checkThread();
        if (this.model == null) {
            throw new IllegalStateException("myModel is null");
        }

        if (this.tracingOnLoad) {
            android.os.Debug.startMethodTracing("/sdcard/host_start.trace", 80 * 1024 * 1024);
        }

        // Applies the user's GMT correction before any later step formats time.
        TimeFormat.setGmtCorrectionMinutes(GeneralOptions.INSTANCE.getGmtCorrectionMinutes());

        // Example: stored 100 and current 101, so 101 is stored and onAppUpdated runs; stored -1
        // on first run, so the code is stored without onAppUpdated; current -1, so nothing
        // changes.
        long lastVersionCode = VersionPrefs.Reader.getVersionCode();
        int storedVersionCode = GeneralSettings.getLastVersionCode();
        if (lastVersionCode != -1 && lastVersionCode != (long) storedVersionCode) {
            GeneralSettings.setLastVersionCode((int) lastVersionCode);
            if (storedVersionCode != -1) {
                YoSettings.onAppUpdated();
            }
        }

        // Built before the cache, options and location-write listeners below are registered, since
        // each of them adds tasks to it.
        this.workWatcher = new rs.lib.mp.task.CompositeTask();
        this.workWatcher.setWatcher(true);

        // Location server requests take their parameters from the client id read at request time.
        LocationServer.paramsProvider = () -> readClientId();
        if (BuildFlags.debug) {
            Reporter.init(this.application);
        }
        if (BuildFlags.debug && YoModel.store != Store.HUAWEI) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(t -> logTokenResult(t));
        }
        // A failure here is only reported, so the load continues without the user property.
        try {
            boolean subscription = YoModel.INSTANCE.getLicenseManager().isSubscriptionPowered();
            Analytics2.setUserProperty("subscription_powered", BoolFormatter.format(subscription));
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        // CrashGuard is turned off only below API 21 on one manufacturer and stays on everywhere
        // else.
        boolean isNativeCrashDevice = Build.VERSION.SDK_INT < 21 && "MOTOROLA".equalsIgnoreCase(Build.MANUFACTURER);
        Log2.log("isNativeCrashDevice=" + isNativeCrashDevice);
        CrashGuard.enabled = !isNativeCrashDevice;

        // Started and subscribed first, then applied once, so current values take effect without
        // waiting for a change event.
        this.settingsStore.start();
        this.settingsStore.changes.subscribe(this.lifecycleListener);
        this.applyWeatherSettings();

        if (YoModel.isFree()) {
            this.adHelper.start();
        }

        this.sessionTracker = new ExpiringEventLog();
        this.sessionTracker.subscribe();

        YoModel.INSTANCE.getLicenseManager().start();
        WeatherManager.getCache().onSaveTaskLaunch.add(this.cacheSaveListener);

        LocationManager locationManager = this.model.getLocationManager();

        this.statusTracker = new PhotoLandscapePurger();
        this.trackingManager = new TrackingManager();
        this.trackingManager.start();

        YoModel.options.onChange.add(this.locationOptionListener);
        YoModel.options.onSaveTaskLaunch.add(this.optionsSaveListener);

        locationManager.repository.getWriteTransactionTask().onStartSignal.add(this.writeStartListener);
        // Same resolution as locationOptionListener; seeding the field here means the listener
        // swaps the service only on a later difference.
        this.locationServiceId = DebugOptions.INSTANCE.getLocationServiceId();
        if (this.locationServiceId == null) this.locationServiceId = defaultLocationServiceId();
        LocationService locationService = this.providers.createLocationService(this.application, this.locationServiceId);
        locationManager.getGeoLocationMonitor().setLocationService(locationService);

        // displayed is true only when the widget feature is available and enabled and the system
        // allows notifications for the app.
        boolean active = false;
        if (WidgetFeatures.isAvailable() && WidgetFeatures.option.isEnabled()) {
            active = NotificationManagerCompat.from(AppRuntime.getInstance().getContext()).areNotificationsEnabled();
        }

        Map<String, String> params = new HashMap<>();
        params.put("displayed", BoolFormatter.format(active));
        Analytics2.logEvent("temperature_notification", params);

        locationManager.selectLocation("#home", true);
        // Created here and used by finishStartup, which is posted at the end of this method.
        this.loader = new WorkLoader();

        YoModel.start();
        this.model.startTracking();
        if (BuildFlags.debug) {
            this.initDebugWeather();
        }
        boolean checkAlarms = BuildFlags.debug;
        this.alertStore = new AlarmManagerHolder();
        this.getWeatherService().start();

        this.dataHelper = new DataHelper(this.application);
        // Worker mode schedules WeatherUpdateWorker instead of starting the helpers directly;
        // outside it the data and weather helpers start here.
        if (!DisplayUtils.workerMode) {
            this.dataHelper.start();
        }
        this.cache = new CacheHolder();
        this.weatherHelper = new WeatherHelper(this.application);
        if (DisplayUtils.workerMode) {
            WeatherUpdateWorker.schedule(this.application);
        } else {
            this.weatherHelper.start();
        }
        this.notificationHelper = new NotificationHelper(this.application);
        // In worker mode the helper is built but not started, and the unique temperature-change
        // work is cancelled.
        if (DisplayUtils.workerMode) {
            WorkManager scheduler = WorkManager.getInstance(this.application);
            scheduler.cancelUniqueWork("temperature_change_check");
        } else {
            this.notificationHelper.start();
        }

        // ready is set before finishStartup is posted, so the widgets and loader start on a later
        // main-thread turn.
        this.ready = true;
        AppRuntime.getInstance().getMainThread().post(() -> finishStartup());

        if (this.tracingOnLoad) {
            android.os.Debug.stopMethodTracing();
        }
    }

    // Refreshes the status tracker 20 seconds after the last options save
    class IdleListener implements rs.lib.mp.event.EventListener<rs.lib.mp.event.Event> {

        /**
         * Forwards straight to the timeout handler.
         */
        static void dispatchEvent(IdleListener target, rs.lib.mp.event.Event e) { target.onIdleTimeout(e); }

        /**
         * Creates the 20000 ms timer on first use and restarts it on each event, which pushes the
         * deadline back. Example: three saves finishing 5 s apart produce one purge 20 s after the
         * third.
         */
        @Override
        public void onEvent(rs.lib.mp.event.Event e) {
            if (idleTimer == null) {
                idleTimer = new DelayTimer(20000L, 1);
                idleTimer.onTimeout.add(event -> onIdleTimeout(event));
            }
            idleTimer.restart();
        }

        /**
         * statusTracker is created in onLoadFinished before the options-save listener is
         * registered, so it exists by the time the timer fires.
         */
        private void onIdleTimeout(rs.lib.mp.event.Event e) {
            statusTracker.onPurgeTime2();
        }
    }

    /**
     * Receives true for portrait and false for any other orientation, and only when the
     * orientation actually changes.
     */
    public interface OrientationListener {
        void onOrientationChanged(boolean portrait);
    }

}
