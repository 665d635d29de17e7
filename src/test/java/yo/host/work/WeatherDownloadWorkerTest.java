/*
 * Runs the weather download worker through the test WorkManager against the stub weather server,
 * then checks that the result landed in the shared weather cache. The worker gets its location and
 * request kind only from its input data. The test then asks the location manager for the same
 * request and reads the cache record for it, so both sides must name "#home" and the
 * current-weather request.
 */
package yo.host.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.worker.TestWorkManager;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.weather.WeatherManager;
import yo.lib.mp.model.weather.WeatherRequest;
import yo.lib.mp.model.weather.cache.WeatherCacheRecord;
import yo.start.WeatherServerRule;

@RunWith(RobolectricTestRunner.class)
public class WeatherDownloadWorkerTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    @Test
    public void downloadsWeatherIntoTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Initialised before the enqueue so that the request runs under the test WorkManager,
        // which awaitFinished later polls by request id.
        WorkManager manager = TestWorkManager.init(context);
        Data input = new Data.Builder()
                .putString(WeatherDownloadWorker.KEY_LOCATION_ID, "#home")
                .putString(WeatherDownloadWorker.KEY_REQUEST_ID, WeatherRequest.CURRENT)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WeatherDownloadWorker.class).setInputData(input).build();
        manager.enqueue(request);

        assertEquals(WorkInfo.State.SUCCEEDED, TestWorkManager.awaitFinished(request.getId()).getState());
        WeatherRequest home = YoModel.INSTANCE.getLocationManager().createWeatherRequest("#home", WeatherRequest.CURRENT);
        WeatherCacheRecord record = WeatherManager.getCache().getRecord(home, false);
        assertTrue(record.isWeatherLoaded());
        // A provider id of "stub" shows that the cached weather came from the rule's stub server.
        assertEquals("stub", record.getProviderId());
    }
}
