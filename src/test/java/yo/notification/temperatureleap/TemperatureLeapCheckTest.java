/*
 * Runs the tomorrow-temperature check with the local hour fixed by WeatherFixture and home weather
 * served from its cache. The first test lets the host's load start the check and reads the
 * notification it shows. The second enqueues the worker too early in the day and checks that other
 * work is queued and nothing is notified.
 */
package yo.notification.temperatureleap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.host.HostApp;
import app.notification.NotificationHelper;
import app.worker.TestWorkManager;
import yo.lib.mp.model.weather.MomentWeather;
import yo.notification.WeatherFixture;

/** The tomorrow-temperature check, started by the host's load as WorkManager runs it. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureLeapCheckTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // WeatherFixture changes the default time zone and the server URL, which are globals, so
        // they are restored after each test.
        WeatherFixture.tearDown();
    }

    @Test
    public void warmerTomorrowIsNotifiedOnceTheDay() throws Exception {
        WeatherFixture.setUp(context, 20);
        // Interval i spans now+(i-1)h to now+ih, so index 1 is the hour from now and index 25 is
        // the same hour tomorrow: 10 today against 17 tomorrow.
        List<MomentWeather> hours = WeatherFixture.cacheHomeWeather(30);
        hours.get(1).temperature.setValue(10f);
        hours.get(25).temperature.setValue(17f);

        HostApp.getInstance().startLoadAndRun(() -> { });
        // The check runs through WorkManager, so the test polls until a notification exists.
        TestWorkManager.await(() -> !WeatherFixture.notificationTitles(context).isEmpty());

        assertEquals(List.of("Tomorrow will be warmer"), WeatherFixture.notificationTitles(context));
        // Once it has notified, the checker reports no check needed, which keeps to one notice a
        // day.
        assertFalse(HostApp.getInstance().getTemperatureChecker().isCheckNeeded());
    }

    @Test
    public void checkNotDueYetIsRescheduled() throws Exception {
        // The local clock is set to 10:00, which is before 18:00.
        WeatherFixture.setUp(context, 10);
        WorkManager manager = WorkManager.getInstance(context);
        OneTimeWorkRequest early = new OneTimeWorkRequest.Builder(WeatherUpdateWorker.class).build();
        // Because of REPLACE, this request supersedes any work already queued under the helper's
        // unique name.
        manager.beginUniqueWork(NotificationHelper.WORK_NAME, androidx.work.ExistingWorkPolicy.REPLACE, early).enqueue();

        // Waits until work under that name reaches BLOCKED, then inspects every entry under the
        // name.
        List<WorkInfo> infos = TestWorkManager.awaitState(NotificationHelper.WORK_NAME, WorkInfo.State.BLOCKED);

        // The early load ended without a check (not due before 18:00); a new load waits for 18:00.
        assertTrue(infos.stream().anyMatch(info -> info.getState() == WorkInfo.State.ENQUEUED
                && !info.getId().equals(early.getId())));
        // The early run must not have produced any notification.
        assertTrue(WeatherFixture.notificationTitles(context).isEmpty());
    }
}
