/*
 * Periodically asks the landscape showcase repository to load the showcase, and after a successful
 * load may start the new-landscapes check. startWork returns a future whose completer reaches
 * runUpdateCheck only after the host app has loaded. If a load is already running, the work
 * reports success at once. Otherwise a load is requested, and its finish signal decides the
 * result: retry on error, success otherwise, and no result from this path when the task was
 * cancelled. The periodic request and the delayed one-off request share the unique name
 * "showcase".
 */
package yo.host.worker;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import app.host.HostApp;

import app.model2.BuildFlags;

import app.time.TimeFormat;

import logging.Log2;

import rs.lib.mp.task.Task;
import rs.lib.mp.task.TaskEvent;

import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.landscape.showcase.LandscapeShowcaseRepository;
import yo.lib.mp.model.options.GeneralOptions;
import yo.lib.mp.model.options.GeneralSettings;

public class CheckShowcaseVersionWorker extends ListenableWorker {
	public CheckShowcaseVersionWorker(Context context, WorkerParameters params) {
		super(context, params);
	}

	private void runUpdateCheck(CallbackToFutureAdapter.Completer<ListenableWorker.Result> c) {
		Log2.log("CheckShowcaseVersionWorker", "checkForUpdates: ...");
		LandscapeShowcaseRepository repo = YoModel.INSTANCE.getShowcaseRepo();

		// Avoids starting a second load; this run counts as done with success.
		if (repo.isShowcaseLoading()) {
			Log2.log("CheckShowcaseVersionWorker", "Task is already running");
			c.set(ListenableWorker.Result.success());
			return;
		}

		repo.requestLoadShowcaseTask(true);
		// The listener captures this run's completer, so the outcome of the load resolves this
		// run's future.
		repo.onShowcaseLoadFinished.add(task -> onUpdateTaskFinished(c, task));
	}


	public static void enqueue(Context context) {
		Log2.log("CheckShowcaseVersionWorker", "enqueue");
		// Debug builds run every 60 minutes and others every 25 hours, and only while a network
		// connection is available.
		long interval = BuildFlags.debug ? 60 : 25;
		TimeUnit intervalUnit = BuildFlags.debug ? TimeUnit.MINUTES : TimeUnit.HOURS;
		Constraints constraints = (new Constraints.Builder()).setRequiredNetworkType(NetworkType.CONNECTED).build();
		PeriodicWorkRequest task = (new PeriodicWorkRequest.Builder(CheckShowcaseVersionWorker.class, interval, intervalUnit))
				.addTag("showcase")
				.setConstraints(constraints)
				.build();
		WorkManager manager = WorkManager.getInstance(context);
		// KEEP leaves an already scheduled periodic request untouched, so repeat calls do not
		// reset its timer.
		manager.enqueueUniquePeriodicWork("showcase", ExistingPeriodicWorkPolicy.KEEP, task);
	}

	/**
	 * Schedules a one-off run after delay milliseconds; REPLACE cancels unfinished work already
	 * enqueued under the name "showcase" and starts the delay over.
	 */
	public static void enqueueDelayed(long delay, Context context) {
		WorkManager manager = WorkManager.getInstance(context);
		OneTimeWorkRequest task = (new OneTimeWorkRequest.Builder(CheckShowcaseVersionWorker.class))
				.setInitialDelay(delay, TimeUnit.MILLISECONDS)
				.build();
		manager.beginUniqueWork("showcase", ExistingWorkPolicy.REPLACE, task).enqueue();
	}

	/**
	 * An error gives retry, so WorkManager runs the work again later; only a load without error
	 * goes on to consider the new-landscapes check.
	 */
	private void onUpdateTaskFinished(CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer, Task task) {
		// A cancelled load completes nothing here, so the future stays unresolved on this path.
		if (task.isCancelled()) {
			return;
		}
		Log2.log("CheckShowcaseVersionWorker", "doCheckForUpdates: finished task.getError()...\n" + task.getError());
		if (task.getError() != null) {
			completer.set(ListenableWorker.Result.retry());
		} else {
			scheduleNewLandscapesCheck();
			completer.set(ListenableWorker.Result.success());
		}
	}

	private void startUpdateCheck(CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer) {
		runUpdateCheck(completer);
	}

	private Object postUpdateCheck(CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer) {
		HostApp.getInstance().startLoadAndRun(() -> startUpdateCheck(completer));
		return this;
	}

	private void handleFutureCancelled(ListenableFuture<ListenableWorker.Result> future) {
		if (future.isCancelled()) {
			this.onWorkerCancelled();
		}
	}

	private void onWorkerCancelled() {
		Log2.log("CheckShowcaseVersionWorker", "onWorkerCancel");
	}

	@Override
	public ListenableFuture<ListenableWorker.Result> startWork() {
		Log2.log("CheckShowcaseVersionWorker", "startWork");
		ListenableFuture<ListenableWorker.Result> result = CallbackToFutureAdapter.getFuture(this::postUpdateCheck);
		// Cancellation is only logged; the showcase load already requested is not stopped.
		result.addListener(() -> handleFutureCancelled(result), WorkerExecutor.INSTANCE.getExecutor());
		return result;
	}

	private void scheduleNewLandscapesCheck() {
		// While a notification is pending, no check is enqueued until the flag is false again.
		if (GeneralSettings.isNewLandscapesNotificationPending()) {
			return;
		}
		long now = TimeFormat.currentGmtMillis();
		long nextCheck = GeneralSettings.getNewLandscapesCheckGmt();
		// Zero means no time is stored yet, so the first call starts the wait instead of checking
		// at once.
		if (nextCheck == 0) {
			nextCheck = now + GeneralSettings.NEW_LANDSCAPES_CHECK_INTERVAL_MS;
			GeneralSettings.setNewLandscapesCheckGmt(nextCheck);
		}
		// Debug builds and installs older than version code 644 check right away
		if (BuildFlags.debug || GeneralOptions.INSTANCE.getInstallVersionCode() < 644) {
			nextCheck = now;
		}
		if (now < nextCheck) {
			return;
		}
		CheckNewLandscapesWorker.enqueue(this.getApplicationContext());
	}

	/**
	 * These static helpers only forward to the private methods, taking the worker as their first
	 * argument.
	 */
	public static void invokeOnUpdateTaskFinished(CheckShowcaseVersionWorker w, CallbackToFutureAdapter.Completer<ListenableWorker.Result> c, TaskEvent e) {
		w.onUpdateTaskFinished(c, (Task) e.getTask());
	}

	public static Object invokePostUpdateCheck(CheckShowcaseVersionWorker w, CallbackToFutureAdapter.Completer<ListenableWorker.Result> c) {
		return w.postUpdateCheck(c);
	}

	public static void invokeStartUpdateCheck(CheckShowcaseVersionWorker w, CallbackToFutureAdapter.Completer<ListenableWorker.Result> c) {
		w.startUpdateCheck(c);
	}

	public static void invokeHandleFutureCancelled(CheckShowcaseVersionWorker w, ListenableFuture<ListenableWorker.Result> future) {
		w.handleFutureCancelled(future);
	}
}
