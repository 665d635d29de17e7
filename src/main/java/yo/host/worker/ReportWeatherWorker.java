/*
 * enqueue copies the location's current weather into the input Data and queues the work under
 * WORK_NAME. startWork makes the future from a WeatherReportResolver and adds a WeatherReportTask
 * listener on the main-thread executor. The static hooks take the worker as a parameter:
 * invokePostStartWork sends the report once the host app has loaded, and
 * invokeHandleFutureCancelled cancels it. send turns the input into form fields with createForm
 * and posts them through the weather service. The call field is shared by send and the cancel
 * hook.
 */
package yo.host.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.host.HostApp;
import app.network.WeatherServiceFactory;
import app.worker.WeatherReportResolver;
import app.worker.WeatherReportTask;
import logging.Log2;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import yo.lib.mp.model.location.Location;
import yo.lib.mp.model.weather.MomentWeather;

/**
 * Sends the user's weather report to the weather server (v2/weather, request "report"): the
 * location, the time, and the weather the app showed there (provider, temperature, clouds,
 * precipitation), taken when the report was made. The server's answer must name no error: an
 * error answer fails the work, a failed connection retries it; cancelling the work cancels the
 * request. It runs once the host app has loaded.
 */
public class ReportWeatherWorker extends ListenableWorker {
    public static final String WORK_NAME = "report_weather";

    /**
     * Set by send and null before it, so a cancel that comes first has no request to stop.
     */
    private Call<ResponseBody> call;

    public ReportWeatherWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /** Enqueues the report of the weather the location shows now; a newer report replaces one still waiting. */
    public static void enqueue(Context context, Location location) {
        // Read when the report is queued and not when it runs, so a delayed run still reports the
        // weather that was shown then.
        MomentWeather weather = location.weather.current.weather;
        Data.Builder input = new Data.Builder()
                .putString("location", location.getMainResolvedId())
                .putLong("time", System.currentTimeMillis());
        // Without weather, only location and time go into the input, so the form sends no
        // provider, clouds, precipitation or temperature.
        if (weather.have) {
            input.putString("provider", weather.providerId);
            input.putString("clouds", weather.sky.clouds);
            input.putString("precipitation", weather.sky.precipitation.mode);
            // A NaN temperature is left out instead of being sent; a valid 12.5 goes into the form
            // as "12.5" through String.valueOf.
            if (!weather.temperature.isNan()) {
                input.putFloat("temperature", weather.temperature.getValue());
            }
        }
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ReportWeatherWorker.class)
                .setInputData(input.build())
                .build();
        // REPLACE cancels a report still waiting or running under the same name, so only the
        // newest report is sent.
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, androidx.work.ExistingWorkPolicy.REPLACE, request);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        ListenableFuture<Result> future = CallbackToFutureAdapter.getFuture(new WeatherReportResolver(this));
        future.addListener(new WeatherReportTask(future, this), WorkerExecutor.executor());
        return future;
    }

    public static Object invokePostStartWork(ReportWeatherWorker worker, CallbackToFutureAdapter.Completer<Result> completer) {
        HostApp.getInstance().startLoadAndRun(() -> worker.send(completer));
        return worker;
    }

    public static void invokeHandleFutureCancelled(ListenableFuture future, ReportWeatherWorker worker) {
        if (future.isCancelled() && worker.call != null) {
            worker.call.cancel();
        }
    }

    /** The report's form fields: those of the input that are set. */
    private Map<String, String> createForm() {
        // "request" is put first, so an input key with that name would overwrite it.
        Map<String, String> form = new HashMap<>();
        form.put("request", "report");
        for (Map.Entry<String, Object> entry : getInputData().getKeyValueMap().entrySet()) {
            if (entry.getValue() != null) {
                // Each value becomes its string form; the Long time, for example, is sent as
                // decimal milliseconds.
                form.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return form;
    }

    private void send(CallbackToFutureAdapter.Completer<Result> completer) {
        // Once stopped, no request is made and the completer is not set.
        if (isStopped()) {
            return;
        }
        call = WeatherServiceFactory.create().fetchWeather(createForm());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                try {
                    ResponseBody body = response.body();
                    // An empty body is read as "{}", which has no error key, so the HTTP status
                    // alone then decides the result.
                    JSONObject answer = new JSONObject(body == null ? "{}" : body.string());
                    // A refusal is final and ends in failure, not retry; the log shows the
                    // server's error text or, for example, "http 500" when there is none.
                    if (!response.isSuccessful() || answer.has("error")) {
                        Log2.info("ReportWeatherWorker", "report refused: " + answer.optString("error", "http " + response.code()));
                        completer.set(Result.failure());
                        return;
                    }
                    completer.set(Result.success());
                } catch (IOException | org.json.JSONException e) {
                    completer.set(Result.retry());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> c, Throwable t) {
                Log2.info("ReportWeatherWorker", "report not sent: " + t);
                // A request that never got an answer, such as on a network error, is retried.
                completer.set(Result.retry());
            }
        });
    }
}
