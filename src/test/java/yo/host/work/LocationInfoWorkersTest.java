/*
 * Robolectric tests of the location info and geo-location info download workers as WorkManager
 * runs them, with the weather and location server rules active. Each test builds a fresh test
 * WorkManager, queues a one-time request with its input data and waits for the outcome. The tests
 * cover a known id that is stored in LocationInfoCollection and a position that is turned into the
 * nearest place and stored as the geo-location fix. They also cover an unknown id that ends FAILED
 * and a stopped server that leaves the request queued for a retry.
 */
package yo.host.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.worker.TestWorkManager;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.LocationInfoCollection;
import yo.lib.mp.model.location.geo.GeoLocationInfo;
import yo.start.LocationServerRule;
import yo.start.WeatherServerRule;

/** The location-info and geo-location-info download workers, as WorkManager runs them. */
@RunWith(RobolectricTestRunner.class)
public class LocationInfoWorkersTest {
    @Rule
    public final WeatherServerRule weather = new WeatherServerRule();
    @Rule
    public final LocationServerRule locations = new LocationServerRule();
    private WorkManager manager;

    /**
     * Runs before every test, so each test gets its own WorkManager from TestWorkManager.init.
     */
    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        manager = TestWorkManager.init(context);
    }

    /**
     * Queues one request and waits until it has finished, then returns its final WorkInfo for the
     * state checks.
     */
    private WorkInfo run(Class<? extends ListenableWorker> worker, Data input) throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker).setInputData(input).build();
        manager.enqueue(request);
        return TestWorkManager.awaitFinished(request.getId());
    }

    @Test
    public void locationInfoIsDownloadedIntoTheCollection() throws Exception {
        // A known id must succeed and leave a titled entry for that id in the collection.
        WorkInfo info = run(DownloadLocationInfoWorker.class, new Data.Builder().putString(DownloadLocationInfoWorker.KEY_LOCATION_ID, "gn:1850147").build());

        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        assertEquals("Tokyo", LocationInfoCollection.get("gn:1850147").formatTitle());
    }

    @Test
    public void positionGetsTheNearestPlaceAsTheGeoLocationFix() throws Exception {
        // The worker needs latitude, longitude and time. It must store the nearest place's id
        // together with the given latitude, and add that place's info to the collection.
        Data input = new Data.Builder().putDouble(DownloadGeoLocationInfoWorker.KEY_LATITUDE, 48.9)
                .putDouble(DownloadGeoLocationInfoWorker.KEY_LONGITUDE, 2.2).putLong(DownloadGeoLocationInfoWorker.KEY_TIME, 1000L).build();
        assertEquals(WorkInfo.State.SUCCEEDED, run(DownloadGeoLocationInfoWorker.class, input).getState());

        GeoLocationInfo geo = YoModel.INSTANCE.getLocationManager().getGeoLocationInfo();
        assertEquals("gn:2988507", geo.getLocationId());
        assertEquals(48.9, geo.getLatitude(), 1e-9);
        assertNotNull(LocationInfoCollection.getOrNull("gn:2988507"));
    }

    @Test
    public void unknownIdFails() throws Exception {
        // An id the server does not know must end the work as FAILED, not as a retry.
        WorkInfo info = run(DownloadLocationInfoWorker.class, new Data.Builder().putString(DownloadLocationInfoWorker.KEY_LOCATION_ID, "gn:999999").build());

        assertEquals(WorkInfo.State.FAILED, info.getState());
    }

    @Test
    public void unreachableServerRetries() throws Exception {
        // With the location server stopped, the run has to fail for lack of a connection.
        locations.stop();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadLocationInfoWorker.class)
                .setInputData(new Data.Builder().putString(DownloadLocationInfoWorker.KEY_LOCATION_ID, "gn:2988507").build()).build();
        manager.enqueue(request);
        // Success here means at least one attempt has run and the request is back in ENQUEUED,
        // that is, the worker asked for a retry instead of failing. Checked exceptions from the
        // info lookup are wrapped, because the lambda cannot throw them.
        TestWorkManager.await(() -> {
            try {
                return TestWorkManager.info(request.getId()).getRunAttemptCount() > 0
                        && TestWorkManager.info(request.getId()).getState() == WorkInfo.State.ENQUEUED;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
