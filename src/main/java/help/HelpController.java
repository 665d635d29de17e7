/*
 * Shows a chain of help dialogs built from a small page tree. show starts a settings tracker,
 * builds the tree, locks phones to portrait and opens the root list page. Each openPage call
 * dismisses the previous dialog and builds a fresh AlertDialog for the chosen page, picked by id
 * or, for lists, by type. Tapping a list item opens its child page, and the back key walks to the
 * parent. Action buttons close the help and hand off to the host, and closeEvent fires when help
 * is closed or a shown dialog is dismissed by the user.
 */
package help;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.model2.Analytics2;
import app.host.HostApp;
import device.DeviceProfile;
import rs.lib.mp.event.Signal;
import i18n.Localizer;
import logging.Log2;
import platform.AppInfo;
import tracking.SettingsChangeTracker;
import ui.HostActivityController;

import java.util.ArrayList;
import java.util.List;

import yo.app.R;
import yo.lib.mp.model.location.Location;
import yo.lib.mp.model.location.StationInfo;
import yo.lib.mp.model.weather.WeatherManager;

public class HelpController {
	/**
	 * Dispatched with null, both from closeDialog and from the dismiss listener of each shown
	 * dialog.
	 */
	public Signal closeEvent = new Signal();
	/**
	 * The dialog now on screen, or null; dismissDialog clears it.
	 */
	private AlertDialog dialog;
	/**
	 * Page whose dialog was shown last; goBack sets it to null when back is pressed on the root
	 * page.
	 */
	private HelpPage currentPage;
	private HelpPage rootPage;
	/**
	 * Set by the constructor and cleared by detach; most methods dereference it without a null
	 * check, so they assume it is set.
	 */
	HostActivityController host;
	/**
	 * Created fresh by each show call; both change click listeners notify it after a settings
	 * screen returns.
	 */
	SettingsChangeTracker tracker;

	// A node of the help page tree; pages of type 1 list their children.
	static class HelpPage {
		/**
		 * Assigned in createPages: 100 is the root, and 2 to 5 are the leaf pages that openPage
		 * recognises.
		 */
		public int id;
		public int type;
		/**
		 * title becomes the dialog title of the page, while label is the text of its row in the
		 * parent's list.
		 */
		public String title;
		public String label;
		public HelpPage parent;
		
		/**
		 * Stays null until the first addChild, so only a page with at least one child can be built
		 * as a list.
		 */
		private List<HelpPage> children;
		public int iconRes;

		private HelpPage() {}

		/**
		 * Links both directions: the child's parent is overwritten with this page, which goBack
		 * later follows.
		 */
		public void addChild(HelpPage page) {
			if (children == null) {
				children = new ArrayList<HelpPage>();
			}
			children.add(page);
			page.parent = this;
		}
		
		@Override
		public String toString() {
			return super.toString() + String.format(": type=%d, title=%s", type, title);
		}
	}

	public HelpController(HostActivityController c) {
		this.host = c;
	}
	
	private void unlockOrientation() {
		Log2.log("HelpController", "unlockOrientationIfPossible:");
		this.host.getHostActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	public void detach() {
		this.host = null;
	}

	/**
	 * createPages must set rootPage before openPage uses it, and the orientation is locked before
	 * the first dialog appears.
	 */
	public void show() {
		Analytics2.logEvent("help_open", null);
		tracker = new SettingsChangeTracker();
		tracker.start();
		createPages();
		lockOrientation();
		openPage(rootPage);
	}

	/**
	 * Fills the dialog for page 2. If the location's main station is a personal weather station, a
	 * warning replaces the generic list of reasons, and the station name instead of the provider
	 * name is shown in bold after the location title.
	 */
	private void buildCurrentPage(AlertDialog.Builder builder) {
		Location location = currentLocation();
		LayoutInflater inflater = LayoutInflater.from(this.host.getHostActivity());
		View view = inflater.inflate(R.layout.help_page_weather_provider, null);
		TextView infoView = (TextView)view.findViewById(R.id.text);
		String theRoomReason =  "\n" + "\u2022 " + Localizer.translate("The closest weather station is far away.") +
				"\n" + "\u2022 "+ Localizer.translate("The weather often changes during the day.");
		StationInfo stationInfo = location.getMainInfo().getStationInfo();
		boolean pwsOn = stationInfo != null && stationInfo.isPws();
		String reason = Localizer.translate("Usually, the weather doesn't match when:") + theRoomReason;
		
		if (pwsOn) {
			reason = Localizer.translate("The weather is reported from a Private Weather Station.")
					+ " " + Localizer.translate("This station may not be reliable.")
					+ "\n\n" + Localizer.translate("We strongly advise you to change the weather source.");
		}
		infoView.setText(reason);
		String providerId = location.getLocationManager().resolveProviderId(location.getMainId(), "current");
		String provider = WeatherManager.getProviderName("current", providerId);
		String station = pwsOn ? stationInfo.getName() : provider;
		TextView locationView = (TextView)view.findViewById(R.id.location);
		String s = locationTitle() + ". " + Localizer.translate("Current weather") + ": <b>" + station + "</b>";
		locationView.setText(Html.fromHtml(s));
		TextView dontHintView = (TextView)view.findViewById(R.id.provider);
		// The provider line of the shared layout is not used on this page.
		dontHintView.setVisibility(View.GONE);

		
		Button providerButton = (Button)view.findViewById(R.id.button);
		providerButton.setText(Localizer.translate("Change"));
		providerButton.setOnClickListener(currentChangeListener);
		builder.setView(view);
	}


	/**
	 * Fills the dialog for page 3 in the same layout as the current page, with a fixed explanation
	 * and the provider resolved for the "forecast" kind.
	 */
	private void buildForecastPage(AlertDialog.Builder builder) {
		Location location = currentLocation();
		LayoutInflater inflater = LayoutInflater.from(this.host.getHostActivity());
		View view = inflater.inflate(R.layout.help_page_weather_provider, null);
		TextView infoView = (TextView)view.findViewById(R.id.text);
		String reason = Localizer.translate("Unfortunately, even today, scientists can't predict the weather with 100% accuracy.") + "\n\n"
				+ Localizer.translate("If the weather forecast is constantly wrong, try to change the weather service.");
		infoView.setText(reason);
		String providerId = location.getLocationManager().resolveProviderId(location.getMainId(), "forecast");
		String provider = WeatherManager.getProviderName("forecast", providerId);
		TextView locationView = (TextView)view.findViewById(R.id.location);
		String s = locationTitle() + ". " + Localizer.translate("Weather forecast") + ": <b>" + provider + "</b>";
		locationView.setText(Html.fromHtml(s));
		TextView dontHintView = (TextView)view.findViewById(R.id.provider);
		dontHintView.setVisibility(View.GONE);
		Button providerButton = (Button)view.findViewById(R.id.button);
		providerButton.setText(Localizer.translate("Change"));
		providerButton.setOnClickListener(forecastChangeListener);
		builder.setView(view);
	}
	
	/**
	 * Created once per controller with this, so the listener reads host and tracker when clicked,
	 * not when constructed.
	 */
	private View.OnClickListener currentChangeListener = new CurrentChangeClickListener(this);
	
	private View.OnClickListener forecastChangeListener = new ForecastChangeClickListener(this);
	
	/**
	 * Builds a list of the page's children, so page.children must be non-null. Rows show each
	 * child's label and icon, and tapping row n opens children.get(n). The root page (id 100) also
	 * shows a Report issue row below the list.
	 */
	private void buildListPage(AlertDialog.Builder builder, final HelpPage page) {
		List<String> list = new ArrayList<String>();
		for (HelpPage p: page.children) {
			list.add(p.title);
		}
		list.toArray(new CharSequence[list.size()]);
		LayoutInflater inflater = LayoutInflater.from(this.host.getHostActivity());
		View view = inflater.inflate(R.layout.help_page_list, null);
		BaseAdapter adapter = new BaseAdapter () {

			@Override
			public HelpPage getItem(int position) {
				return page.children.get(position);
			}

			@Override
			public int getCount() {
				return page.children.size();
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					LayoutInflater inflater = LayoutInflater.from(host.getHostActivity());
					convertView = inflater.inflate(R.layout.help_page_list_item, parent, false);
				}
				HelpPage item = getItem(position);
				TextView titleView = (TextView)convertView.findViewById(R.id.title);
				titleView.setText(item.label);
				ImageView iconView = (ImageView)convertView.findViewById(R.id.icon);
				// An iconRes of 0 hides the icon but keeps its space, so rows stay aligned; page
				// 5, for example, sets no icon.
				iconView.setVisibility(item.iconRes == 0 ? View.INVISIBLE : View.VISIBLE);
				if (item.iconRes > 0) {
					iconView.setImageResource(item.iconRes);
				}
				return convertView;
			}
		};
		
		ListView listView = (ListView)view.findViewById(R.id.list);
		listView.setAdapter(adapter);
		// Routed through the static handler, which forwards to onItemSelected with the page this
		// list was built for.
		listView.setOnItemClickListener((parent, itemView, position, id) -> handleItemClick(this, page, parent, itemView, position, id));
		
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		builder.setView(view);
		if (page.id == 100) {
			View linkView = view.findViewById(R.id.action_section);
			linkView.setVisibility(View.VISIBLE);
			linkView.setOnClickListener(v -> handleReportClick(this, v));
			ImageView iconView = (ImageView)view.findViewById(R.id.icon);
			iconView.setImageResource(R.drawable.ic_send_grey600_24dp);
			TextView titleView = (TextView)view.findViewById(R.id.title);
			titleView.setText(Localizer.translate("Report issue"));
		}
		
		return;
	}

	/**
	 * Rebuilds the tree on each show. Root 100 of type 1 always gets children 2 and 3, gets 4 only
	 * when geolocation is enabled, and gets 5 only for the Russian locale. Insertion order is list
	 * order: with geolocation off and the Russian locale on, the children are 2, 3, 5, so row 2
	 * opens page 5.
	 */
	private void createPages() {
		HelpPage root = new HelpPage();
		rootPage = root;
		root.id = 100;
		root.type = 1;
		root.title = Localizer.translate("What happened?");
		String title = Localizer.translate("Weather on screen doesn't match weather outside");
		HelpPage page = new HelpPage();
		page.id = 2;
		page.type = 2;
		page.title = title;
		page.label = title;
		page.iconRes = R.drawable.ic_cloud_queue_grey_24dp;
		rootPage.addChild(page);
		
		title = Localizer.translate("Forecast doesn't come true");
		page = new HelpPage();
		page.id = 3;
		page.type = 2;
		page.title = title;
		page.label = title;
		page.iconRes = R.drawable.ic_cloud_queue_grey_24dp;
		rootPage.addChild(page);
		if (HostApp.getInstance().getModel().getLocationManager().isGeoLocationEnabled()) {
			title = Localizer.translate("Location is wrong");
			page = new HelpPage();
			page.id = 4;
			page.type = 2;
			page.title = title;
			page.label = title;
			page.iconRes = R.drawable.ic_my_location_grey_24dp;
			rootPage.addChild(page);
		}
		if (Localizer.isRussianLocale()) {
			page = new HelpPage();
			page.id = 5;
			page.type = 2;
			page.title = "Виджет не обновляется";
			page.label = "Виджет не обновляется";
			rootPage.addChild(page);
		}
		return;
	}

	/**
	 * Fills the dialog for page 4 with an explanation and a button that opens the host's location
	 * search.
	 */
	private void buildLocationPage(AlertDialog.Builder builder) {
		LayoutInflater inflater = LayoutInflater.from(this.host.getHostActivity());
		View view = inflater.inflate(R.layout.help_page_text_with_action, null);
		TextView infoView = (TextView)view.findViewById(R.id.text);
		Button button = (Button)view.findViewById(R.id.button);
		String text = Localizer.translate("Unfortunately, automatic location search may be incorrect.") + "\n\n"
				+ Localizer.translate("Try to find your place manually.");
		infoView.setText(text);
		button.setText(Localizer.translate("Find your location"));
		button.setOnClickListener(findLocationListener);
		builder.setView(view);
	}
	
	private View.OnClickListener findLocationListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			Analytics2.logEvent("help_wrong_location_search_home", null);
			// Closes the help fully, restoring orientation and firing closeEvent, before the
			// search opens.
			closeDialog();
			((HostActivityController)host).openLocationSearch(true);
		}
	};

	/**
	 * Full teardown: dismiss without firing the dialog's own listener, restore the orientation,
	 * then dispatch closeEvent once.
	 */
	private void closeDialog() {
		dismissDialog();
		unlockOrientation();
		this.closeEvent.dispatch(null);
	}

	/**
	 * Removes the dismiss listener before dismissing, so switching pages in code fires neither
	 * closeEvent nor the orientation unlock. Does nothing when no dialog is shown.
	 */
	final void dismissDialog() {
		if (this.dialog != null) {
			this.dialog.setOnDismissListener(null);
			this.dialog.dismiss();
			this.dialog = null;
		}
	}
	
	/**
	 * Reads the host model's location each call, so a page shows the location in effect when it is
	 * built.
	 */
	private Location currentLocation() {
		return this.host.getModel().getLocationModel().getLocation();
	}

	private String locationTitle() {
		return this.host.getModel().getLocationModel().getLocation().getMainInfo().formatTitle();
	}

	/**
	 * Back on a child page reopens its parent. Back on the root clears currentPage, so
	 * onDialogDismissed then unlocks the orientation.
	 */
	private void goBack() {
		if (this.currentPage == null) {
			return;
		}
		HelpPage parent = this.currentPage.parent;
		if (parent == null) {
			this.currentPage = null;
			return;
		}
		openPage(parent);
	}


	/**
	 * Reacts only when the back key is released; returning false leaves the event unconsumed, so
	 * the dialog's default key handling still runs.
	 */
	private boolean onBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_UP) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			goBack();
		}
		return false;
	}

	/**
	 * Locks phones only; plain portrait is requested below API 18 and user portrait from 18 on.
	 */
	private void lockOrientation() {
		if (!DeviceProfile.Companion.isPhone()) {
			return;
		}
		Log2.log("HelpController", "lockOrientation:");
		Activity activity = this.host.getHostActivity();
		if (Build.VERSION.SDK_INT < 18) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
		}
	}
	
	/**
	 * Every page gets a new dialog. Page 5 logs, opens a web page and closes help without building
	 * a dialog. Pages 2, 3 and 4 are matched by id before the type check, so only the remaining
	 * type 1 page gets a list.
	 */
	private void openPage(HelpPage page) {
		Log2.logFormat("HelpController", "openPage: %s", page);
		dismissDialog();
		if (page.id == 5) {
			Analytics2.logEvent("help_widget_update_problem", null);
			AppInfo.openUrl("https://support.example/widget-not-updating");
			closeDialog();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(host.getHostActivity());
		if (!TextUtils.isEmpty(page.title)) {
			builder.setTitle(page.title);
		}
		if (page.id == 2) {
			Analytics2.logEvent("help_current", null);
			buildCurrentPage(builder);
		}
		else if (page.id == 3) {
			Analytics2.logEvent("help_forecast", null);
			buildForecastPage(builder);
		}
		else if (page.id == 4) {
			Analytics2.logEvent("help_wrong_location", null);
			buildLocationPage(builder);
		}
		else if (page.type == 1) {
			buildListPage(builder, page);
		}
		builder.setOnKeyListener((d, keyCode, e) -> onBackKey(d, keyCode, e));
		this.dialog = builder.create();
		// Runs handleDismiss for this page, then fires closeEvent through dismissListener;
		// dismissDialog removes this listener, so page switches stay silent.
		this.dialog.setOnDismissListener(d -> {
			handleDismiss(this, page, d);
			this.dismissListener.onDismiss(d);
		});
		// Set before show, so the page captured by the dismiss lambda can later be compared with
		// it.
		currentPage = page;
		this.dialog.show();
	}
	
	private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			HelpController.this.closeEvent.dispatch(null);
		}
	};
	
	public static void handleItemClick(HelpController controller, HelpPage page, AdapterView parent, View view, int position, long id) {
		controller.onItemSelected(page, parent, view, position, id);
	}
	
	public static void handleReportClick(HelpController controller, View view) {
		controller.onReportClick(view);
	}
	
	/**
	 * position indexes page.children directly, matching the adapter's getItem and getItemId.
	 */
	private void onItemSelected(HelpPage page, AdapterView parent, View view, int position, long id) {
		HelpPage id2 = page.children.get(position);
		openPage(id2);
	}
	
	/**
	 * Closes the help before the host's feedback flow starts.
	 */
	private void onReportClick(View view) {
		Analytics2.logEvent("report_issue", null);
		closeDialog();
		this.host.getFeedbackController().reportIssue();
	}
	
	public static void handleDismiss(HelpController controller, HelpPage page, DialogInterface dialog) {
		controller.onDialogDismissed(page, dialog);
	}

	/**
	 * Unlocks orientation when the dismissed page is still the current one, or when back on the
	 * root has cleared currentPage.
	 */
	private void onDialogDismissed(HelpPage page, DialogInterface dialog) {
		Log2.logFormat("HelpController", "onDismiss: %s", page);
		if (this.currentPage == page || this.currentPage == null) {
			unlockOrientation();
		}
	}

}
