/*
 * Drives an Android clock home-screen widget: it builds RemoteViews for one widget id and pushes
 * them through AppWidgetManager. It rebuilds them when the moment model, the alert store, an
 * alarms content-provider cursor, screen-on broadcasts, orientation or widget options change.
 * createRemoteViews picks one of two build paths by widget type (6 versus any other). Each path
 * fills the shared updaters list with WidgetViewController objects; every rebuild disposes the old
 * ones first, and onIntent forwards target-3 taps to them. registerListeners and
 * unregisterListeners are a pair: the second removes what the first added. The public static
 * helpers let helper classes that hold this controller reach its private intent factories and
 * event handlers.
 */
package clockwidget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SizeF;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.host.HostApp;
import app.host.MomentChangeEvent;

import app.alarm.MainIntents;

import app.model2.BuildFlags;
import app.time.TimeFormat;

import widgetdata.WidgetModel;
import widgetdata.WidgetSizes;
import widgetutil.WidgetIdHelper;
import platform.AppInfo;
import dimension.DimensionUtils;
import platform.PendingIntentFactory;
import viewmodel.ModelFactory;
import logging.Log2;
import app.runtime.AppRuntime;
import app.alert.AlarmManagerHolder;
import provider.AlarmsContract;
import text.StringUtils;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

import yo.app.R;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.location.moment.MomentModel;
import yo.widget.WidgetController;
import yo.widget.clock.ClockSmallWidgetConfigurationActivity;
import yo.widget.clock.ClockWidgetConfigurationActivity;
import yo.widget.clock.ClockWidgetProvider;

public class ClockWidgetController extends WidgetController {

	/**
	 * View controllers of the most recent layout, one per size variant; rebuilt by each build
	 * method and consulted by onIntent.
	 */
	private List<WidgetViewController> updaters = new ArrayList<WidgetViewController>();

	/**
	 * Added to the moment model's onChange in registerListeners and removed in
	 * unregisterListeners.
	 */
	private EventListener momentListener = new ClockTickListener(this);

	private final WidgetIdHelper widgetIdHelper;
	/**
	 * Subscribed to the alert store's onChange when that store exists.
	 */
	private EventListener alarmsListener = new LocationChangeListener(this);
	/**
	 * Created fresh on each registerListeners and registered on alarmsCursor; cleared to null on
	 * unregister.
	 */
	private ContentObserver alarmsObserver;
	/**
	 * Query result kept open only so alarmsObserver can watch it; null when the query returned
	 * nothing or after unregister.
	 */
	private Cursor alarmsCursor;
	/**
	 * Added to HostApp in the constructor, not in registerListeners, and removed in
	 * unregisterListeners.
	 */
	private final HostApp.OrientationListener settingsListener = new ThemeChangeListener(this);

	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is registered only with a SCREEN_ON filter, so this check is the only
			// action it reacts to.
			if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
				ClockWidgetController.this.scheduleUpdate();
			}
		}
	};

	public ClockWidgetController(Context context, WidgetModel widgetModel) {
	    // Widget type 6 is the small clock throughout this class; it gets the small-clock name
	    // string, every other type the big-clock one.
	    super(context, widgetModel, widgetModel.type == 6 ? "SmallClockWidgetController" : "BigClockWidgetController");

	    if (BuildFlags.debug) {
            debugLog(this.toString());
        }
		this.widgetIdHelper = new WidgetIdHelper(this.context);
		// The options bundle is only read on API 16 and up; older devices skip the initial size
		// log.
		if (Build.VERSION.SDK_INT >= 16) {
			Bundle options = this.getAppWidgetOptions();
			this.updateWidgetSize(options);
		}

		HostApp.getInstance().addOrientationListener(this.settingsListener);
	}

	/**
	 * With openMoment the intent starts the main activity with action "open". Otherwise it is an
	 * APPWIDGET_UPDATE broadcast to the widget provider carrying target id 3, which onIntent
	 * routes to the updaters along with the item id (-1 when no item).
	 */
	private Intent createIntent(boolean openMoment, int itemId) {
		Intent intent;
		if (openMoment) {
			intent = MainIntents.createMainIntent(this.context);
			intent.setAction("open");
		} else {
			Context appContext = this.getContext();
			intent = new Intent(appContext, ClockWidgetProvider.class);
			intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
			intent.putExtra("extra_target_id", 3);
			intent.putExtra("extra_item_id", itemId);
		}

		return intent;
	}

	/**
	 * The PendingIntent kind must match the intent from createIntent: an activity for the
	 * open-moment case, a broadcast for the provider case.
	 */
	private PendingIntent createPendingIntent(Intent openIntent, boolean openMoment, int requestCode) {
		PendingIntent pendingIntent;
		if (openMoment) {
			Context appContext = this.getContext();
			// A matching existing PendingIntent keeps its identity but takes this intent's extras.
			pendingIntent = PendingIntentFactory.getActivity(appContext, requestCode, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			Context appContext = this.getContext();
			pendingIntent = PendingIntentFactory.getBroadcast(appContext, requestCode, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		return pendingIntent;
	}

	/**
	 * The config, location and settings factories below all return
	 * createConfigIntentPendingIntent. The alarm and default ones all return
	 * createRefreshPendingIntent.
	 */
	private PendingIntent createConfigPendingIntent() {
		return this.createConfigIntentPendingIntent();
	}

	private PendingIntent createAlarmPendingIntent() {
		return this.createRefreshPendingIntent();
	}

	private void onSettingsChanged(Object value) {
		this.updateRemoteViews();
	}

	private PendingIntent createLocationPendingIntent() {
		PendingIntent pendingConfigIntent = this.createConfigIntentPendingIntent();
		return pendingConfigIntent;
	}

	private PendingIntent createAlarmPendingIntentAlt() {
		return this.createRefreshPendingIntent();
	}

	private void onAlarmsChanged(Object value) {
		this.updateRemoteViews();
	}

	private PendingIntent createSettingsPendingIntent() {
		return this.createConfigIntentPendingIntent();
	}

	/**
	 * Adds widget id, location id and formatted date to the intent, then wraps it with a request
	 * code from the superclass.
	 */
	private PendingIntent createMomentPendingIntent(int itemId, boolean openMoment, LocationInfo locationInfo, long time) {
		Intent openIntent = this.createIntent(openMoment, itemId);
        this.putWidgetExtras(openIntent, time);
        int requestCode = this.getRequestCode();
        return this.createPendingIntent(openIntent, openMoment, requestCode);
	}

	/**
	 * Always passes item id -1, so a provider broadcast from here carries no item; location, time
	 * and widget id go in as extras.
	 */
	private PendingIntent createLocationPendingIntentWithInfo(int itemId, boolean openMoment, LocationInfo locationInfo, long time) {
		Intent openIntent = this.createIntent(openMoment, -1);
        this.putLocationExtras(openIntent, locationInfo, time);
        int requestCode = this.getRequestCode();
        return this.createPendingIntent(openIntent, openMoment, requestCode);
	}

	private PendingIntent createDefaultPendingIntent() {
		return this.createRefreshPendingIntent();
	}

	/**
	 * Preview widgets ignore moment changes; only attached, non-preview widgets schedule a
	 * rebuild.
	 */
	private void onMomentModelChange2(Event event) {
		if(Log2.enabled) {
			Log2.debug(this.getLogTag(), "onMomentModelChange()");
		}

		if(!this.preview) {
			this.scheduleUpdate();
		}
	}

	private void onLocationChange(Event event) {
		MomentChangeEvent changeEvent = (MomentChangeEvent)event;
		// The event matches when its widgetId equals either the location id or the resolved id. On
		// a match the moment is copied in, then the model is invalidated and applied.
		if(StringUtils.areEqual(this.model.getLocation().getId(), changeEvent.widgetId)
				|| StringUtils.areEqual(this.model.getLocation().getResolvedId(), changeEvent.widgetId)) {
            MomentModel momentModel = this.model.getMomentModel();
            momentModel.moment.assign(changeEvent.moment);
            momentModel.invalidateAll();
            momentModel.apply();
		}

		// A rebuild is scheduled whether or not the event matched this widget's location.
		this.scheduleUpdate();
	}

	/**
	 * The portrait flag is not used; orientation is read again from the configuration inside
	 * updateWidgetSize.
	 */
	private void onOrientationChange(boolean portrait) {
		Bundle options = this.getAppWidgetOptions();
		this.updateWidgetSize(options);
		this.scheduleUpdate();
	}

	private void putWidgetExtras(Intent intent, long time) {
		int widgetId = this.model.getWidget().id;
		intent.putExtra("appWidgetId", widgetId);
		String locationId = this.model.getLocation().getId();
		intent.putExtra("locationId", locationId);
		// The date extra is the formatted time, not the raw millisecond value.
		String date = TimeFormat.formatDate(time);
		intent.putExtra("date", date);
	}

	/**
	 * A non-null sizes override wins over the sizes read from options. The pixel size computed
	 * here is only logged. Example: in portrait with minWidth 110 dp and maxHeight 180 dp, dpToPx
	 * is applied to 110 and 180.
	 */
	private void updateWidgetSize(Bundle options) {
		WidgetSizes widgetSizes = new WidgetSizes(options);
		if(this.getSizesOverride() != null) {
			widgetSizes = this.getSizesOverride();
		}

		// Portrait takes minWidth and maxHeight, and landscape takes maxWidth and minHeight.
		boolean portrait = this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		int width = DimensionUtils.dpToPx(this.context, portrait?widgetSizes.minWidth:widgetSizes.maxWidth);
		int height = DimensionUtils.dpToPx(this.context, portrait?widgetSizes.maxHeight:widgetSizes.minHeight);
		this.logf(this.getLogTag(), "updateWidgetSize: width=%d, height=%d", new Object[]{Integer.valueOf(width), Integer.valueOf(height)});
	}

	/**
	 * Static bridges to the private members; each forwards its arguments unchanged to one factory
	 * or handler.
	 */
	public static PendingIntent getAlarmPendingIntent(ClockWidgetController controller) {
		return controller.createAlarmPendingIntentAlt();
	}

	public static PendingIntent getLocationPendingIntent(ClockWidgetController controller) {
		return controller.createLocationPendingIntent();
	}

	public static PendingIntent getConfigPendingIntent(ClockWidgetController controller) {
		return controller.createConfigPendingIntent();
	}

	public static PendingIntent getSettingsPendingIntent(ClockWidgetController controller) {
		return controller.createSettingsPendingIntent();
	}

	public static void handleLocationChange(ClockWidgetController controller, Event event) {
		controller.onLocationChange(event);
	}

	public static PendingIntent getMomentPendingIntent(ClockWidgetController controller, int itemId, boolean openMoment, LocationInfo locationInfo, long time) {
		return controller.createMomentPendingIntent(itemId, openMoment, locationInfo, time);
	}

	public static PendingIntent getAlarmPendingIntentAlt(ClockWidgetController controller) {
		return controller.createAlarmPendingIntent();
	}

	public static PendingIntent getLocationPendingIntentWithInfo(ClockWidgetController controller, int itemId, boolean openMoment, LocationInfo locationInfo, long time) {
		return controller.createLocationPendingIntentWithInfo(itemId, openMoment, locationInfo, time);
	}

	public static void handleMomentChange(ClockWidgetController controller, Event event) {
		controller.onMomentModelChange2(event);
	}

	public static void handleAlarmsChanged(ClockWidgetController controller, Object value) {
		controller.onAlarmsChanged(value);
	}

	public static void handleSettingsChanged(ClockWidgetController controller, Object value) {
		controller.onSettingsChanged(value);
	}

	public static void handleOrientationChange(ClockWidgetController clockWidgetController, boolean portrait) {
		clockWidgetController.onOrientationChange(portrait);
	}

	public static PendingIntent getDefaultPendingIntent(ClockWidgetController controller) {
		return controller.createDefaultPendingIntent();
	}

	/**
	 * Every layout variant gets the same three targets: the root opens the widget's open intent,
	 * the time opens the alarm screen, and the date opens the calendar when possible.
	 */
	private RemoteViews attachClickHandlers(RemoteViews remoteViews) {
		int rootId = R.id.root;
		PendingIntent sp = this.createOpenPendingIntent();
		remoteViews.setOnClickPendingIntent(rootId, sp);
		Intent alarmIntent;
		// API 19 and up use SHOW_ALARMS; older devices fall back to SET_ALARM.
		if (Build.VERSION.SDK_INT >= 19) {
			alarmIntent = new Intent("android.intent.action.SHOW_ALARMS");
		} else {
			alarmIntent = new Intent("android.intent.action.SET_ALARM");
		}
		int time = R.id.time;
		// NEW_TASK is needed because the activity is started from the widget and not from an
		// activity context.
		alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 and no flags, so repeated builds reuse the same system PendingIntent for
		// an equal intent.
		sp = PendingIntentFactory.getActivity(this.context, 0, alarmIntent, 0);
		remoteViews.setOnClickPendingIntent(time, sp);
		Intent calendarIntent = new Intent("android.intent.action.VIEW");
		ComponentName calendarComponent = new ComponentName("com.google.android.gmtCalendar", "com.android.gmtCalendar.LaunchActivity");
		calendarIntent.setComponent(calendarComponent);
		// The date opens the calendar only when that activity can be resolved.
		boolean canOpenCalendar = AppInfo.canResolve(this.context, calendarIntent);
		if(canOpenCalendar) {
			int date = R.id.date;
			sp = PendingIntentFactory.getActivity(this.context, 0, calendarIntent, 0);
			remoteViews.setOnClickPendingIntent(date, sp);
		}

		return remoteViews;
	}

	/**
	 * The pre-incremented shared counter gives each config PendingIntent its own request code.
	 * Because of that, FLAG_UPDATE_CURRENT never swaps extras into another widget's intent. The
	 * activity class follows the same type-6 split as the rest of the class.
	 */
	private PendingIntent createConfigIntentPendingIntent() {
		int requestCode = ++WidgetController.requestCodeCounter;
		Intent intent = this.createConfigIntent(this.model.getWidget().type == 6
				? ClockSmallWidgetConfigurationActivity.class
				: ClockWidgetConfigurationActivity.class);
		return PendingIntentFactory.getActivity(this.context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private RemoteViews buildRemoteViews() {
		// Old updaters are disposed before new ones are made, so the list only ever holds this
		// layout's controllers.
		this.clearUpdaters();
		Bundle options = this.getAppWidgetOptions();
		WidgetSizes sizes = new WidgetSizes(options);
		// Same orientation rule as updateWidgetSize: portrait uses minWidth with maxHeight,
		// landscape uses maxWidth with minHeight.
		int orientation = this.context.getResources().getConfiguration().orientation;
		boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;
		int widthDp;
		if(portrait) {
			widthDp = sizes.minWidth;
		} else {
			widthDp = sizes.maxWidth;
		}

		int width = DimensionUtils.dpToPx(this.context, widthDp);
		int heightDp;
		if(portrait) {
			heightDp = sizes.maxHeight;
		} else {
			heightDp = sizes.minHeight;
		}

		int height = DimensionUtils.dpToPx(this.context, heightDp);
		List<SizeF> sizeList = sizes.getSizes();
		// On Android 12+ one layout is built per reported widget size.
		boolean hasSizeList = sizeList != null && !sizeList.isEmpty() && Build.VERSION.SDK_INT >= 31;
		if(hasSizeList) {
			Map<SizeF, RemoteViews> hashMap = new HashMap<SizeF, RemoteViews>();

			// One builder per reported size; each size in dp is rounded to whole dp before
			// conversion, e.g. 109.6 dp becomes 110.
			for (int size = sizeList.size(), i = 0; i < size; i++) {
				SizeF widgetSize = sizeList.get(i);
				RemoteViewsBuilder builder = new RemoteViewsBuilder(this.model);
				builder.setThemeId(this.getThemeId());
				builder.setWidth(DimensionUtils.dpToPx(this.context, Math.round(widgetSize.getWidth())));
				builder.setHeight(DimensionUtils.dpToPx(this.context, Math.round(widgetSize.getHeight())));
				// These per-size builders get no controller, no invalidate subscription and no
				// start call; only the single-layout branch below does.
				builder.setPreview(this.preview);
				ClockActionBuilder clockActionBuilder = new ClockActionBuilder(this);
				builder.setClockAction(clockActionBuilder);
				ConfigActionBuilder settingsActionBuilder = new ConfigActionBuilder(this);
				builder.setConfigAction(settingsActionBuilder);
				this.updaters.add(builder);
				RemoteViews views = builder.createViews();
				RemoteViews clickableViews = this.attachClickHandlers(views);
				hashMap.put(widgetSize, clickableViews);
			}

			// The map constructor (API 31+) lets the launcher pick the layout whose size fits the
			// current widget bounds.
			return new RemoteViews(hashMap);
		} else {
			RemoteViewsBuilder builder = new RemoteViewsBuilder(this.model);
			builder.setThemeId(this.getThemeId());
			builder.setWidth(width);
			builder.setHeight(height);
			builder.setPreview(this.preview);
			ClockActionBuilder clockActionBuilder = new ClockActionBuilder(this);
			builder.setClockAction(clockActionBuilder);
			ConfigActionBuilder configActionBuilder = new ConfigActionBuilder(this);
			builder.setConfigAction(configActionBuilder);
			// Only this single builder is wired to the controller and started, and its invalidate
			// event is routed to a ConfigChangeListener.
			builder.setController(this);
			builder.onInvalidate.subscribe(new ConfigChangeListener(this));
			builder.start();
			this.updaters.add(builder);
			RemoteViews views = builder.createViews();
			return this.attachClickHandlers(views);
		}
	}

	/**
	 * Small-clock counterpart of buildRemoteViews. Each layout comes from a
	 * ClockSmallExtendedController made by createWidgetModel, not from a RemoteViewsBuilder.
	 */
	private RemoteViews buildRemoteViewsForCount() {
		this.clearUpdaters();
		WidgetSizes sizes = new WidgetSizes(this.getAppWidgetOptions());
		List<SizeF> sizeList = sizes.getSizes();
		boolean hasSizeList = sizeList != null && !sizeList.isEmpty() && Build.VERSION.SDK_INT >= 31;
		RemoteViews views;
		if(hasSizeList) {
			Map<SizeF, RemoteViews> viewsBySize = new HashMap<SizeF, RemoteViews>();
			int i = 0;

			for(int count = sizeList.size(); i < count; ++i) {
				SizeF widgetSize = sizeList.get(i);
				ClockSmallExtendedController controller = this.createWidgetModel();
				int width = DimensionUtils.dpToPx(this.context, Math.round(widgetSize.getWidth()));
				int height = DimensionUtils.dpToPx(this.context, Math.round(widgetSize.getHeight()));
				// Orientation here comes from the size itself: 110x180 dp is portrait, while
				// 180x110 and a square 150x150 count as landscape.
				boolean portrait = widgetSize.getHeight() > widgetSize.getWidth();
				controller.setSize(width, height, portrait);
				this.updaters.add(controller);
				views = controller.buildRemoteViews();
				RemoteViews clickableViews = this.attachClickHandlers(views);
				viewsBySize.put(widgetSize, clickableViews);
			}

			if(BuildFlags.logViews) {
				Log2.debugf(this.getLogTag(), "view count %d", new Object[]{Integer.valueOf(viewsBySize.size())});
			}

			// One entry per reported size, keyed by the SizeF the launcher supplied.
			return new RemoteViews(viewsBySize);
		} else {
			ClockSmallExtendedController controller = this.createWidgetModel();
			int orientation = this.context.getResources().getConfiguration().orientation;
			boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;
			int width = DimensionUtils.dpToPx(this.context, portrait?sizes.minWidth:sizes.maxWidth);
			int height = DimensionUtils.dpToPx(this.context, portrait?sizes.maxHeight:sizes.minHeight);
			controller.setSize(width, height, portrait);
			// Only the single-layout controller gets timers, is started and has its update event
			// subscribed; the per-size ones above do not.
			controller.initTimers(this);
			controller.start();
			controller.updateEvent.subscribe(new ConfigChangeListener(this));
			this.updaters.add(controller);
			views = controller.buildRemoteViews();
			return this.attachClickHandlers(views);
		}
	}

	/**
	 * Assembles a small-clock controller from the moment model, a theme config, alarm and location
	 * actions, and clock and calendar intent factories. It then adds the widget's alarm count, id,
	 * preview flag and attachment state.
	 */
	private ClockSmallExtendedController createWidgetModel() {
		MomentModel momentModel = this.model.getMomentModel();
		ClockSmallExtendedController modelWrap = new ClockSmallExtendedController(momentModel);
		int themeId = this.getThemeId();
		modelWrap.setConfig(ModelFactory.create(themeId, modelCache));
		AlarmActionBuilder alarmActionBuilder = new AlarmActionBuilder(this);
		modelWrap.getViewController().setPrimaryAction(alarmActionBuilder);
		LocationActionBuilder locationActionBuilder = new LocationActionBuilder(this);
		modelWrap.getViewController().setSecondaryAction(locationActionBuilder);
		ClockIntentFactory clockIntentFactory = new ClockIntentFactory(this);
		ForecastIntentFactory forecastIntentFactory = new ForecastIntentFactory(this);
		modelWrap.setIntentFactory(clockIntentFactory);
		modelWrap.setCalendarIntentFactory(forecastIntentFactory);
		// Stays 0 when the host has no alert store, so the widget then shows no alarms.
		int alarmCount = 0;
		HostApp host = HostApp.getInstance();
		AlarmManagerHolder holder = host.getAlertStore();
		if(holder != null) {
			int widgetId = this.model.getWidget().id;
			alarmCount = holder.getAlarmCount(widgetId);
		}

		modelWrap.setAlarmCount(alarmCount);
		modelWrap.setWidgetId(this.model.getWidget().id);
		themeId = this.getThemeId();
		modelWrap.setConfig(ModelFactory.create(themeId, modelCache));
		boolean preview = this.preview;
		modelWrap.setPreview(preview);
		boolean attached = this.isAttached();
		// Extended content is turned on only while the widget is attached.
		modelWrap.setExtendedEnabled(attached);
		return modelWrap;
	}

	/**
	 * Disposes each controller before emptying the list. Both builders call this at their start,
	 * and unregisterListeners calls it last.
	 */
	private void clearUpdaters() {
		Iterator<WidgetViewController> iterator = this.updaters.iterator();
		while(iterator.hasNext()) {
			iterator.next().dispose();
		}

		this.updaters.clear();
	}

	/**
	 * The superclass sees the new options first, then the size is logged and a rebuild is
	 * scheduled.
	 */
	@Override
	public void onAppWidgetOptionsChanged(Bundle options) {
		super.onAppWidgetOptionsChanged(options);
		this.updateWidgetSize(options);
		int type = this.model.getWidget().type;
		this.scheduleUpdate();
	}

	protected void putLocationExtras(Intent openIntent, LocationInfo locationInfo, long time) {
		locationInfo.getId();
		String sId = this.model.getLocation().getId();
		openIntent.putExtra("locationId", sId);
		// A time of 0 means "no time": the time extra is then left out and only location and
		// widget id are added.
		if(time != 0L) {
			String formattedTime = TimeFormat.formatTime(time);
			openIntent.putExtra("time", formattedTime);
		}

		int widgetId = this.model.getWidget().id;
		openIntent.putExtra("appWidgetId", widgetId);
	}

	/**
	 * Detached widgets and a null model ignore intents after the superclass has seen them.
	 */
	@Override
	public void onIntent(Intent intent) {
		super.onIntent(intent);
		if(this.model == null) {
			return;
		}

		if(!this.isAttached()) {
			return;
		}

		Bundle extras = intent.getExtras();
		int intExtra = intent.getIntExtra("extra_target_id", -1);
		// Target id 3 marks the provider broadcasts built by createIntent; these go to the
		// updaters and never reach the location branch.
		if(intExtra == 3) {
			Iterator<WidgetViewController> iterator = this.updaters.iterator();

			// Stops at the first updater that handles the intent.
			while(iterator.hasNext() && !iterator.next().handleIntent(intent)) {
				;
			}
			return;
		}

		// Any other intent counts as a location update only if it carries a non-null locationId
		// string extra.
		if(extras == null || extras.getString("locationId") == null) {
			return;
		}

		this.handleLocationUpdate();
	}

	/**
	 * Type 6 takes the per-controller small-clock path; every other type takes the builder path.
	 */
	@Override
	public RemoteViews createRemoteViews() {
		int type = this.model.getWidget().type;
		RemoteViews views;
		if(type == 6) {
			views = this.buildRemoteViewsForCount();
		} else {
			views = this.buildRemoteViews();
		}

		return views;
	}

	/**
	 * Undoes registerListeners. The screen receiver is removed unconditionally, so this assumes a
	 * matching register call happened first.
	 */
	@Override
	protected void unregisterListeners() {
		Context appContext = this.context;
		BroadcastReceiver receiver = this.screenReceiver;
		appContext.unregisterReceiver(receiver);
		EventListener listener = this.momentListener;
		this.model.getMomentModel().onChange.remove(listener);
		HostApp host = HostApp.getInstance();
		AlarmManagerHolder alarmStore = host.getAlertStore();
		EventListener alarmListener = this.alarmsListener;
		if(alarmStore != null) {
			alarmStore.onChange.unsubscribe(alarmListener);
		}
		HostApp.OrientationListener orientationListener = this.settingsListener;
		host.removeOrientationListener(orientationListener);
		this.clearUpdaters();
		// The observer is detached before the cursor is closed, and the field is nulled so a
		// second call skips this block.
		Cursor cursor = this.alarmsCursor;
		if(cursor != null) {
			cursor.unregisterContentObserver(this.alarmsObserver);
			this.alarmsCursor.close();
			this.alarmsCursor = null;
		}

		this.alarmsObserver = null;
	}

	/**
	 * Schedules a first update, then subscribes to the moment model, the alert store, screen-on
	 * broadcasts and the alarms content URI.
	 */
	@Override
	protected void registerListeners() {
		this.scheduleUpdate();
		EventListener listener = this.momentListener;
		this.model.getMomentModel().onChange.add(listener);
		AlarmManagerHolder alarmStore = HostApp.getInstance().getAlertStore();
		EventListener alarmListener = this.alarmsListener;
		if(alarmStore != null) {
			alarmStore.onChange.subscribe(alarmListener);
		}
		IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_ON");
		this.context.registerReceiver(this.screenReceiver, filter);
		Uri alarmsUri = AlarmsContract.AlarmsUri.CONTENT_URI;
		// All rows of the alarms URI are queried; the cursor itself is never read and only serves
		// as the point where the observer attaches.
		this.alarmsCursor = this.context.getContentResolver().query(alarmsUri, (String[])null, (String)null, (String[])null, (String)null);
		// The main handler makes onChange run on the main thread. This observer rebuilds
		// immediately through updateRemoteViews, unlike the other triggers, which call
		// scheduleUpdate.
		this.alarmsObserver = new ContentObserver(AppRuntime.getInstance().getMainHandler()) {
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				Log2.info(ClockWidgetController.this.getLogTag(), "onAlarmsUpdated");
				ClockWidgetController.this.updateRemoteViews();
			}
		};
		Cursor cursor = this.alarmsCursor;
		// A null query result leaves the observer created but unregistered, so alarm content
		// changes then cause no rebuild.
		if(cursor != null) {
			ContentObserver observer = this.alarmsObserver;
			cursor.registerContentObserver(observer);
		}
	}

	/**
	 * Rebuilds the full layout on every call and replaces the widget's views for this id in one
	 * updateAppWidget call.
	 */
	@Override
	@SuppressLint({"NewApi", "InlinedApi"})
	protected void updateRemoteViews() {
		if(Log2.enabled) {
			String tag = this.getLogTag();
			StringBuilder builder = (new StringBuilder()).append("doUpdateRemoteViews(), id=");
			int widgetId = this.getWidgetId();
			builder.append(widgetId);
			String message = builder.toString();
			Log2.debug(tag, message);
		}

		RemoteViews views = this.createRemoteViews();
		// A null layout leaves the widget's current views untouched.
		if(views == null) {
			return;
		}

		AppWidgetManager manager = AppWidgetManager.getInstance(this.context);
        int widgetId = this.getWidgetId();
		manager.updateAppWidget(widgetId, views);
	}

}
