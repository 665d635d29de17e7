/*
 * Runs a periodic WorkManager job that starts a WeatherCachePurgeTask after the host app has
 * loaded and reports success when the task finishes. The start path and the cancellation listener
 * share three fields: the completer, the running task and a cancelled flag. Cancelling sets the
 * flag and cancels the task if one exists. A start that arrives after cancellation stores the
 * completer but starts nothing.
 */
package yo.host.worker;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import app.host.HostApp;

import app.model2.BuildFlags;

import app.worker.WeatherCachePurgeTask;

import logging.Log2;

import rs.lib.mp.event.Event;

public class WeatherCachePurgeWorker extends ListenableWorker {
	private CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer;
	private WeatherCachePurgeTask purgeTask;
	/**
	 * Volatile so that a write from the cancellation listener is seen by the start path, which may
	 * run on another thread.
	 */
	private volatile boolean cancelled;

	public WeatherCachePurgeWorker(Context context, WorkerParameters params) {
		super(context, params);
	}

	public static void enqueue(Context context) {
		Log2.log("WeatherCachePurgeWorker", "enqueue");

		// Debug builds purge every 45 minutes and others every 8 days, with no constraints.
		long interval = BuildFlags.debug ? 45 : 8;
		TimeUnit intervalUnit = BuildFlags.debug ? TimeUnit.MINUTES : TimeUnit.DAYS;
		Constraints constraints = (new Constraints.Builder()).build();
		PeriodicWorkRequest task = (new PeriodicWorkRequest.Builder(WeatherCachePurgeWorker.class, interval, intervalUnit))
				.addTag("weather_cache")
				.setConstraints(constraints)
				.build();
		WorkManager manager = WorkManager.getInstance(context);
		manager.enqueueUniquePeriodicWork("weather_cache", ExistingPeriodicWorkPolicy.KEEP, task);
	}

	private void storeCompleterAndStart(CallbackToFutureAdapter.Completer<ListenableWorker.Result> c) {
		this.completer = c;
		// Cancellation can arrive before the host app finishes loading; this check keeps a task
		// from starting for a worker that is already cancelled.
		if (cancelled) {
			return;
		}
		startPurgeTask();
	}

	private Object postStartWork(CallbackToFutureAdapter.Completer<ListenableWorker.Result> c) {
		HostApp.getInstance().startLoadAndRun(() -> storeCompleterAndStart(c));
		return this;
	}

	private void handleFutureCancelled(
			ListenableFuture<ListenableWorker.Result> future
	) {
		if (future.isCancelled()) {
			cancelPurgeTask();
		}
	}

	private void cancelPurgeTask() {
		Log2.log("WeatherCachePurgeWorker", "onWorkerCancel");
		cancelled = true;
		if (purgeTask == null) {
			return;
		}
		purgeTask.cancel();
		// Clearing the field makes a later finish signal from the cancelled task a no-op in
		// onPurgeFinished.
		purgeTask = null;
	}

	private void startPurgeTask() {
		Log2.log("WeatherCachePurgeWorker", "startTask");
        purgeTask = new WeatherCachePurgeTask();
        purgeTask
				.onFinishSignal
				.add(this::onPurgeFinished);
        purgeTask.start();
	}

	@Override
	public ListenableFuture<ListenableWorker.Result> startWork() {
		Log2.log("WeatherCachePurgeWorker", "startWork");
		ListenableFuture<ListenableWorker.Result> result = CallbackToFutureAdapter.getFuture(this::postStartWork);
		result.addListener(() -> handleFutureCancelled(result), WorkerExecutor.INSTANCE.getExecutor());
		return result;
	}

	private void onPurgeFinished(Event e) {
		Log2.log("WeatherCachePurgeWorker", "finished");
		// Null means the task was cancelled or has already finished, so the completer is left
		// alone and a result is never set twice.
		if (purgeTask == null) {
			return;
		}
		purgeTask = null;
		completer.set(ListenableWorker.Result.success());
	}

	/**
	 * These static helpers only forward to the private methods, taking the worker as their first
	 * argument.
	 */
	public static void invokeOnPurgeFinished(WeatherCachePurgeWorker w, Event e) {
		w.onPurgeFinished(e);
	}

	public static Object invokePostStartWork(WeatherCachePurgeWorker w, CallbackToFutureAdapter.Completer<ListenableWorker.Result> c) {
		return w.postStartWork(c);
	}

	public static void invokeStoreCompleterAndStart(WeatherCachePurgeWorker w, CallbackToFutureAdapter.Completer<ListenableWorker.Result> c) {
		w.storeCompleterAndStart(c);
	}

	public static void invokeHandleFutureCancelled(WeatherCachePurgeWorker w, ListenableFuture<ListenableWorker.Result> future) {
		w.handleFutureCancelled(future);
	}
}
