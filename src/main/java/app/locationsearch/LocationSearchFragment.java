/*
 * Runs a location search screen on top of SearchSupportFragment. Typed or spoken queries wait 300
 * ms on a Handler; then startSearch fetches a JSON array from the location server, and
 * loadFinishListener turns it into rows in resultsAdapter, which LocationSearchPresenter draws.
 * Clicking a result parses its stored JSON, and loadLocationInfo either finishes at once with a
 * cached LocationInfo or shows a LocationInfoLoadFragment whose loaded signal leads to
 * finishWithLocation, which returns the id and name to the calling activity. Error rows carry the
 * failed task's retry action, and info rows ignore clicks. onCreate must run first, since it reads
 * the server url and builds resultsAdapter.
 */
package app.locationsearch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import i18n.Localizer;
import app.json.JsonUtils;
import logging.Log2;

import rs.lib.mp.RsError;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.json.JsonHelper;
import rs.lib.mp.json.JsonLoadTask;
import rs.lib.mp.task.LoadingTask;
import rs.lib.mp.task.Task;

import search.SearchSupportFragment;

import textutil.InputChecks;

import yo.app.R;
import yo.lib.mp.model.location.LocationId;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.location.LocationInfoCollection;
import yo.lib.mp.model.server.LocationServer;

public class LocationSearchFragment extends SearchSupportFragment implements SearchSupportFragment.SearchResultProvider {
	/**
	 * The search request in flight, or null. Each startSearch replaces it, and the finish listener
	 * clears it once a load ends without error.
	 */
	private JsonLoadTask loadTask;
	private ArrayObjectAdapter resultsAdapter;
	/**
	 * The query last passed to startSearch; the finish listener quotes it in the "nothing found"
	 * row.
	 */
	private String query;
	private String serverUrl;
	private String language;
	private RsError loadError;
	/**
	 * Retry action of the last failed task, set together with loadError by the finish listener and
	 * run when the user clicks the error row.
	 */
	private LoadingTask.Retry retryAction;
	/**
	 * Non-null while a LocationInfoLoadFragment is running; loadLocationInfo refuses to start a
	 * second one, and infoLoadListener clears it.
	 */
	private LocationInfoLoadFragment infoFragment;

	/**
	 * Called when loadTask finishes. It always clears the rows first, which also removes the
	 * "Loading..." row that startSearch added.
	 */
	private EventListener loadFinishListener = new EventListener<Event>() {
		@Override
		public void onEvent(Event event) {
			LoadingTask task = (LoadingTask) ((rs.lib.mp.task.TaskEvent) event).getTask();
			JsonLoadTask myTask = loadTask;
			RsError error = myTask.getError();
            resultsAdapter.clear();
			// On error only an error row is shown. The task's error is cleared and its retry
			// action is kept for the error row's click handler, while the listener and loadTask
			// stay in place.
			if (error != null) {
				Log2.error("onLoadFinish(), error..." + "\n" + error.getMessage());
				task.clearError();
				SearchResultItem i = new SearchResultItem("error", Localizer.localize("Network error") + ". " + Localizer.localize("Click to try again."), null);
				Row row = new Row(i);
                resultsAdapter.add(row);
				retryAction = task.getRetry();
				loadError = error;
				return;
			}
			// Success or cancellation: detach and forget the task, so a later startSearch begins
			// with no task.
			loadTask.onFinishSignal.removeListener(this);
			LocationSearchFragment.this.loadTask = null;
			if (myTask.isCancelled()) {
				return;
			}
			// An empty result gets a "nothing found" row under the same length rule the text
			// callbacks use: "Paris" (5 characters) or a numeric "12" qualifies, "ab" does not.
			boolean numeric = InputChecks.INSTANCE.isNumeric(query);
			JsonArray array = myTask.getJsonArray();
			if (array.size() == 0 && (numeric || query.length() > 2)) {
				SearchResultItem i = new SearchResultItem("info", Localizer.localizeFormat("Nothing was found for \"{0}\"", query), null);
				Row row = new Row(i);
				resultsAdapter.add(row);
			}
            for (int i = 0, count= array.size(); i < count; i++) {
				JsonElement item = array.get(i);
                // Non-object entries are skipped. Each object becomes a row whose kind is its
                // geoname_id, whose label is its "value" field and whose payload is the whole
                // object as a JSON string for the click handler.
                if (!(item instanceof JsonObject)) {
					continue;
				}
				JsonObject object = (JsonObject)item;
				String id = JsonHelper.getString(object, "geoname_id");
				String label = JsonHelper.getString(object, "value");
				String data = JsonHelper.toJsonString(object);
				SearchResultItem ui = new SearchResultItem(id, label, data);
                Row row = new Row(ui);
                resultsAdapter.add(row);
            }
		}
	};

	/**
	 * Handler on the thread that creates the fragment; it runs the delayed searchRunnable, and
	 * onPause drops all its callbacks.
	 */
	private final Handler handler = new Handler();
	/**
	 * One shared runnable: each new query overwrites pendingQuery and reschedules it, so only the
	 * last query within the delay is searched.
	 */
	private SearchRunnable searchRunnable = new SearchRunnable();
	private TextView hintView;
	/**
	 * Name of the chosen location, set by loadLocationInfo and put in the result intent by
	 * finishWithLocation.
	 */
	private String pendingLocationName;
	private String pendingLocationId;

	/**
	 * Cancels any running search, builds the url and starts a new JsonLoadTask whose finish goes
	 * to loadFinishListener. If no url can be built, it returns after the cancel without adding a
	 * "Loading..." row.
	 */
	private void startSearch(String q) {
		query = q;
		if (loadTask != null) {
			loadTask.cancel();
		}
		String url = LocationServer.composeLocationSearchUrl(serverUrl, q, language, 100, "tv");
		if (url == null) return;
		SearchResultItem info = new SearchResultItem("info", Localizer.localize("Loading") + "...", null);
		Row row = new Row(info);
        resultsAdapter.add(row);
		loadTask = new JsonLoadTask(url);
		loadTask.onFinishSignal.addListener(loadFinishListener);
		loadTask.start();
    }

	/**
	 * Asks PackageManager whether this app's package holds the given permission; it needs an
	 * attached activity.
	 */
	private boolean hasRecordPermission(String permission) {
		Context context = getActivity();
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		int result = packageManager.checkPermission(permission, packageName);
		return result == PackageManager.PERMISSION_GRANTED;
	}
	
	/**
	 * Clears the rows and hides the hint on every edit. Non-numeric text shorter than 3 characters
	 * cancels any pending search and returns false. Otherwise the query is scheduled 300 ms ahead
	 * and replaces any earlier schedule, so typing "Par" and then "Pari" within 300 ms searches
	 * only "Pari".
	 */
	@Override
	public boolean onQueryTextChange(String newQuery) {
		resultsAdapter.clear();
		hintView.setVisibility(View.GONE);
		boolean tooSmall = !InputChecks.INSTANCE.isNumeric(newQuery) && newQuery.length() < 3;
		if (tooSmall) {
            handler.removeCallbacks(searchRunnable);
			return false;
		}
		if (!TextUtils.isEmpty(newQuery)) {
            searchRunnable.pendingQuery = newQuery;
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, 300);
        }
        return true;
    }

	/**
	 * Works like onQueryTextChange, but a submit that is too short also shows the hint, moved
	 * under the search bar by translation.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		resultsAdapter.clear();
		boolean tooSmall = !InputChecks.INSTANCE.isNumeric(query) && query.length() < 3;
		hintView.setVisibility(tooSmall ? View.VISIBLE : View.GONE);
		if (tooSmall) {
			// place the hint below the search bar
			int margin = getResources().getDimensionPixelSize(R.dimen.base_content_margin);
			// x sums the start margins of the speech orb, the bar's items and the text editor plus
			// the orb's width; values 16, 8, 8 and width 48 give x = 80. y is the top margin plus
			// height of the search bar, plus base_content_margin.
			View a = getSpeechOrb();
            int x = 0;
			if (a.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
				x += MarginLayoutParamsCompat.getMarginStart((ViewGroup.MarginLayoutParams)a.getLayoutParams());
			}
            x += a.getWidth();
			a = getSearchBarItems();
			if (a.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
				x += MarginLayoutParamsCompat.getMarginStart((ViewGroup.MarginLayoutParams)a.getLayoutParams());
			} 
			a = getTextEditor();
			if (a.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
				x += MarginLayoutParamsCompat.getMarginStart((ViewGroup.MarginLayoutParams)a.getLayoutParams());
			}
			a = getSearchBar();
			int y = 0;
			if (a.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
				y += ((ViewGroup.MarginLayoutParams)a.getLayoutParams()).topMargin;
			} 
			y += a.getHeight();
			y += margin;
			ViewCompat.setTranslationX(hintView, x);
			ViewCompat.setTranslationY(hintView, y);
		}
		// A query that is too short cancels the pending search, so an earlier and longer query
		// does not still run.
		if (tooSmall) {
            handler.removeCallbacks(searchRunnable);
			return false;
		}
		if (!TextUtils.isEmpty(query)) {
            searchRunnable.pendingQuery = query;
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, 300);
        }
        return true;
    }

	/**
	 * Static entry that starts speech input on the given fragment; the result comes back through
	 * onActivityResult.
	 */
	public static void startVoiceSearch(LocationSearchFragment f) {
		f.launchSpeechRecognizer();
	}

	@Override
	public ObjectAdapter getResultsAdapter() {
		return resultsAdapter;
	}

	/**
	 * Request code 16 matches launchSpeechRecognizer. Only a RESULT_OK result is passed to
	 * setSearchQuery, with true as its second argument.
	 */
	@Override
	public void onActivityResult(int requestCode, int track, Intent data) {
		if (requestCode == 16 && track == Activity.RESULT_OK) {
            setSearchQuery(data, true);
        }
    }
	
	/**
	 * Row header item that carries one result. LocationSearchPresenter displays its HeaderItem
	 * name, which equals label, and the selection listener branches on kind and parses payload.
	 */
	private static class SearchResultItem extends HeaderItem {
		/**
		 * JSON of the search result, null for "info" and "error" items
		 */
		public String payload;

		/**
		 * "info", "error" or the geoname id of a search result
		 */
		public String kind;
		public String label;

		public SearchResultItem(String kind, String label, String payload) {
			super(label);
			this.label = label;
			this.kind = kind;
			this.payload = payload;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	/**
	 * Delayed target posted by the query callbacks; it runs startSearch with whatever pendingQuery
	 * holds when it fires.
	 */
	private class SearchRunnable implements Runnable {
		/**
		 * Stores query between query change and its handling 
		 */
		public String pendingQuery;

		@Override
		public void run() {
			startSearch(pendingQuery);
		}
	}

	/**
	 * Starts the recognizer intent with request code 16. An ActivityNotFoundException or a
	 * NullPointerException is only logged, and no activity starts.
	 */
	private void launchSpeechRecognizer() {
		try {
			Intent intent = getRecognizerIntent();
			startActivityForResult(intent, 16);
		}
		catch (ActivityNotFoundException ex) {
			Log2.error("Cannot find activity for speech recognizer", ex);
		}
		catch (NullPointerException ex) {
			Log2.error("Cannot find activity for speech recognizer", ex);
		}
	}

	/**
	 * Reads the required server url (a missing extra throws) and the language from the activity's
	 * intent. It then creates the results adapter and registers this fragment as the result
	 * provider and click target. Without the RECORD_AUDIO permission, a PermissionCallback is set
	 * as the speech recognition callback.
	 */
	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);

        String title = " - " + Localizer.localize("Location Search");
		setTitle(title);
		serverUrl = getActivity().getIntent().getStringExtra("extraLocationServerUrl");
		if (serverUrl == null) {
			throw new RuntimeException("myServerUrl is null");
		}
		language = getActivity().getIntent().getStringExtra("extraLanguage");
		resultsAdapter = new ArrayObjectAdapter(new LocationSearchPresenter());
        setSearchResultProvider(this);
		setOnItemViewClickedListener(new SearchResultSelectionListener());

		boolean recordAudio = hasRecordPermission("android.permission.RECORD_AUDIO");

		if (!recordAudio) {
			setSpeechRecognitionCallback(new PermissionCallback(this));
		}

	}
	
	/**
	 * The hint view is looked up in the activity's layout, so the activity must already contain
	 * search_underline_hint here. It gets its localized text before the base search UI is built.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		hintView = (TextView)getActivity().findViewById(R.id.search_underline_hint);
        String s = Localizer.localize("Enter at least 3 characters");
		hintView.setText(s);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * Ends the activity with RESULT_OK and an intent holding the normalized id and
	 * pendingLocationName. A null info logs a warning and leaves the activity open.
	 */
	private void finishWithLocation(String id, LocationInfo info) {
		if (info == null) {
			Log2.warn("info is null, skipped");
			return;
		}
		String locationId = LocationId.normalizeId(id);
		Intent intent = new Intent();
		intent.putExtra("extraLocationId", locationId);
		// The name comes from pendingLocationName, which loadLocationInfo sets.
		intent.putExtra("extraName", pendingLocationName);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	/**
	 * A LocationInfo already held in LocationInfoCollection finishes at once. Otherwise a
	 * LocationInfoLoadFragment replaces main_dock and goes on the back stack, and infoLoadListener
	 * finishes when it reports. Only one load may run: a call made while infoFragment is set
	 * throws.
	 */
	private void loadLocationInfo(String id, String name) {
		LocationInfo loadedInfo = LocationInfoCollection.getOrNull(id);
		if (loadedInfo != null) {
			pendingLocationName = name;
			finishWithLocation(id, loadedInfo);
			return;
		}
		pendingLocationId = id;
		pendingLocationName = name;
        if (infoFragment != null) {
            throw new RuntimeException("Another instance of LocationInfoLoadFragment is still running");
        }
        infoFragment = new LocationInfoLoadFragment();
		infoFragment.locationId = id;
		infoFragment.locationName = name;
		infoFragment.onLoadedSignal.add(infoLoadListener);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction ta = fragmentManager.beginTransaction();
		ta.replace(R.id.main_dock, infoFragment);
		ta.addToBackStack(null);
		ta.commit();
	}

	/**
	 * Drops every pending handler message, including a scheduled search, and cancels the running
	 * search; loadTask itself is not cleared here.
	 */
	@Override
	public void onPause() {
		handler.removeCallbacksAndMessages(null);
		Task task = loadTask;
		if (task != null) {
			task.cancel();
		}
		super.onPause();
	}

	/**
	 * Handles clicks on result rows. The item is the row's SearchResultItem, because
	 * LocationSearchPresenter passes row.getHeaderItem() as the clicked item.
	 */
	private final class SearchResultSelectionListener implements OnItemViewClickedListener {
		@Override
		public void onItemClicked(Presenter.ViewHolder holder, Object item, RowPresenter.ViewHolder rowsHolder, Row row) {
			SearchResultItem ui = (SearchResultItem)item;
			String kind = ui.kind;
			// An error row runs the stored retry and clears the list; an info row does nothing.
			if (kotlin.jvm.internal.Intrinsics.areEqual(kind, "error")) {
				retryAction.retry(true, true);
				resultsAdapter.clear();
				return;
			}
			if (kotlin.jvm.internal.Intrinsics.areEqual(kind, "info")) return;
			// A result row holds the server's JSON. Its geoname_id gives the id, which is
			// normalized here and again in finishWithLocation, and "name" gives the name returned
			// to the caller, while the row showed "value". A parse failure is logged, and the null
			// json is passed on.
			JSONObject json = null;
			try {
				json = new JSONObject(ui.payload);
			}
			catch (JSONException e) {
				Log2.error(e);
			}
			String id = JsonUtils.getString(json, "geoname_id");
	        id = LocationId.normalizeId(id);
			String locationName = JsonUtils.getString(json, "name");
			loadLocationInfo(id, locationName);
		}
	}

	/**
	 * Runs when the info fragment reports that loading is done. It detaches itself, reads the id
	 * and the loaded info, and clears infoFragment so another load may start. It finishes only
	 * with non-null info; otherwise the screen stays as it is.
	 */
	private EventListener infoLoadListener = new EventListener<Event>() {
		@Override
        public void onEvent(Event event) {
			infoFragment.onLoadedSignal.remove(this);
			String id = infoFragment.locationId;
			LocationInfo info = infoFragment.loadedInfo;
			infoFragment = null;
			if (info != null) finishWithLocation(id, info);
		}
	};
}
