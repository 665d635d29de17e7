/*
 * Runs a one-off WorkManager job that reads the local showcase database and then scans it for new
 * content that has not yet been notified. startWork wraps the job in a future and stores its
 * completer only once the host app has loaded. The stored completer starts the database read, and
 * the read's finish signal triggers the scan. The scan fails the work if the showcase model is not
 * loaded; otherwise it logs analytics, flags a pending notification when something new is found,
 * stores the next check time and reports success. Cancellation is only logged.
 */
package yo.host.worker;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.HashMap;
import java.util.Map;

import app.host.HostApp;

import app.model2.Analytics2;

import app.time.TimeFormat;

import logging.Log2;

import profiling.Profiler;

import rs.lib.mp.task.Task;
import rs.lib.mp.task.TaskEvent;

import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.landscape.LandscapeInfoCollection;
import yo.lib.mp.model.landscape.LandscapeServer;
import yo.lib.mp.model.landscape.showcase.GroupModel;
import yo.lib.mp.model.landscape.showcase.LandscapeShowcaseRepository;
import yo.lib.mp.model.landscape.showcase.LocalGroupModel;
import yo.lib.mp.model.landscape.showcase.ShowcaseModel;
import yo.lib.mp.model.options.GeneralSettings;

public class CheckNewLandscapesWorker extends ListenableWorker {
	/**
	 * Set in storeCompleterAndStart before the showcase read begins; checkForNewLandscapes relies
	 * on it being non-null.
	 */
	private CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer;

	public CheckNewLandscapesWorker(Context context, WorkerParameters params) {
		super(context, params);
	}

	/**
	 * Searches at two levels: a group counts if its local model is new and not notified; otherwise
	 * each landscape id in the group's server model becomes a photo-landscape URL whose info must
	 * be new and not notified. The first hit stops both loops. Example: in group A, landscapes 5
	 * and 7 resolve to no new unnotified info; group B is flagged isNew but not notified, so the
	 * scan stops at B with hasNew true.
	 */
	private void checkForNewLandscapes() {
		Profiler.trace();
		LandscapeShowcaseRepository repo = YoModel.INSTANCE.getShowcaseRepo();
		ShowcaseModel model = repo.getShowcaseModel();
		long ts = System.currentTimeMillis();
		// Without a loaded model there is nothing to scan, so the work fails and no next-check
		// time is written.
		if (!model.isLoaded()) {
			this.completer.set(ListenableWorker.Result.failure());
			return;
		}
		boolean hasNew = false;
		for (int i = 0; i < model.getGroups().size(); i++) {
			GroupModel group = model.getGroups().get(i);
			LocalGroupModel localModel = group.getLocalModel();
			if (localModel.isNew && !localModel.isNotified) {
				hasNew = true;
				break;
			}
			for (int j = 0; j < group.serverModel.landscapes.size(); j++) {
				String url = LandscapeServer.resolvePhotoLandscapeUrl(Integer.toString(group.serverModel.landscapes.get(j).id));
				LandscapeInfo info = LandscapeInfoCollection.get(url);
				// A null info, meaning the URL is not in the collection, is skipped rather than
				// counted.
				if (info != null && info.isNew() && !info.isNotified()) {
					hasNew = true;
					break;
				}
			}
			// The inner break only leaves the landscape loop, so this second check is what ends
			// the group loop.
			if (hasNew) break;
		}
		Log2.logFormat("CheckNewLandscapesWorker", "checkNewLandscapesAndGroups: hasNew=%b, %d ms", hasNew, System.currentTimeMillis() - ts);

		Map<String, String> dimensions = new HashMap<>();
		dimensions.put("have_new", Boolean.toString(hasNew));
		Analytics2.logEvent("new_landscapes_check", dimensions);

		// Only sets the flag; a false result leaves any earlier pending flag as it was.
		if (hasNew) {
			GeneralSettings.setNewLandscapesNotificationPending(true);
			Analytics2.logEvent("new_landscapes_notif_pending", null);
		}

		// Pushes the next allowed check one interval past now;
		// CheckShowcaseVersionWorker.scheduleNewLandscapesCheck compares against this time before
		// enqueuing this worker again.
		GeneralSettings.setNewLandscapesCheckGmt(TimeFormat.currentGmtMillis() + GeneralSettings.NEW_LANDSCAPES_CHECK_INTERVAL_MS);
		this.completer.set(ListenableWorker.Result.success());
		Log2.log("CheckNewLandscapesWorker", "finished");
	}

	public static void enqueue(Context context) {
		Log2.log("CheckNewLandscapesWorker", "enqueue");
		WorkManager manager = WorkManager.getInstance(context);
		OneTimeWorkRequest task = new OneTimeWorkRequest.Builder(CheckNewLandscapesWorker.class).build();
		// KEEP under the unique name drops a new request while an earlier one with that name is
		// still unfinished, so at most one check is queued at a time.
		manager.beginUniqueWork("show_whats_new", ExistingWorkPolicy.KEEP, task).enqueue();
	}

	private void onShowcaseTaskFinished(Task task) {
		checkForNewLandscapes();
	}

	private void storeCompleterAndStart(CallbackToFutureAdapter.Completer<ListenableWorker.Result> c) {
		this.completer = c;
		loadShowcaseAndCheck();
	}

	private Object postStartWork(CallbackToFutureAdapter.Completer<ListenableWorker.Result> c) {
		// The completer is handed over only after the host app finishes loading; the returned
		// object serves only as the future's debug tag.
		HostApp.getInstance().startLoadAndRun(() -> storeCompleterAndStart(c));

		return this;
	}

	private void handleFutureCancelled(ListenableFuture<ListenableWorker.Result> future) {
		if (future.isCancelled()) {
			this.onWorkerCancelled(future);
		}
	}

	private void onWorkerCancelled(ListenableFuture<ListenableWorker.Result> future) {
		Log2.log("CheckNewLandscapesWorker", "onWorkerCancel");
	}

	public void loadShowcaseAndCheck() {
		Profiler.trace();
		LandscapeShowcaseRepository repo = YoModel.INSTANCE.getShowcaseRepo();
		repo.readShowcaseDatabase();
		// The finish event runs the scan through onShowcaseTaskFinished, which ignores the task it
		// is given.
		repo.onReadShowcaseFinished.add(this::onShowcaseTaskFinished);
	}

	@Override
	public ListenableFuture<ListenableWorker.Result> startWork() {
		Log2.log("CheckNewLandscapesWorker", "startWork");
		ListenableFuture<ListenableWorker.Result> result = CallbackToFutureAdapter.getFuture(this::postStartWork);
		// The listener fires on every completion, so the isCancelled check in
		// handleFutureCancelled separates cancellation from success or failure.
		result.addListener(() -> handleFutureCancelled(result), WorkerExecutor.INSTANCE.getExecutor());
		return result;
	}

	/**
	 * These static helpers only forward to the private methods, taking the worker as their first
	 * argument.
	 */
	public static void invokeOnShowcaseTaskFinished(CheckNewLandscapesWorker w, TaskEvent e) {
		w.onShowcaseTaskFinished((Task) e.getTask());
	}

	public static Object invokePostStartWork(CheckNewLandscapesWorker w, CallbackToFutureAdapter.Completer<ListenableWorker.Result> c) {
		return w.postStartWork(c);
	}

	public static void invokeStoreCompleterAndStart(CheckNewLandscapesWorker w, CallbackToFutureAdapter.Completer<ListenableWorker.Result> c) {
		w.storeCompleterAndStart(c);
	}

	public static void invokeHandleFutureCancelled(CheckNewLandscapesWorker w, ListenableFuture<ListenableWorker.Result> future) {
		w.handleFutureCancelled(future);
	}
}
