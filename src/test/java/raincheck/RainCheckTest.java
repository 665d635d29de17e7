/*
 * Runs the rain check as WorkManager would: the fixture fills the home weather cache,
 * WeatherUpdateWorker is enqueued, and TestWorkManager waits until the controller's flags change.
 * The first test expects one rain notification and a cleared pending flag. The second lets the
 * work fail and expects the check still pending, no notification, and the retry delay.
 */
package raincheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.worker.TestWorkManager;
import yo.lib.mp.model.weather.MomentWeather;
import yo.notification.WeatherFixture;
import yo.notification.rain.WeatherUpdateWorker;

/** The rain check: weather pre-load, then the check that notifies, as WorkManager runs them. */
@RunWith(RobolectricTestRunner.class)
public class RainCheckTest {
    private Context context;
    private RainNotificationController controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Each test starts from the fixture at hour 15, the time that the first test's closing
        // comment reckons with.
        WeatherFixture.setUp(context, 15);
        controller = RainNotificationController.getInstance(context);
    }

    @After
    public void tearDown() {
        WeatherFixture.tearDown();
    }

    @Test
    public void rainInTheForecastIsNotified() throws Exception {
        // Twelve hours are cached and only the fifth, index 4, is made rain with a 0.8
        // probability.
        List<MomentWeather> hours = WeatherFixture.cacheHomeWeather(12);
        hours.get(4).sky.precipitation.mode = "rain";
        hours.get(4).sky.precipitation.probability = 0.8f;
        // The check is due before the worker runs, so the flag clearing afterwards shows that the
        // check ran.
        assertTrue(controller.isTimeForSecondCheck());

        WeatherUpdateWorker.enqueue(context, ExistingWorkPolicy.REPLACE, 0);
        // The wait is on the controller's flag, not on the work state.
        TestWorkManager.await(() -> !controller.isTimeForSecondCheck());

        assertEquals(List.of("Rain expected"), WeatherFixture.notificationTitles(context));
        assertFalse(controller.isCheckPending());
        // The next check waits behind this one: at 15:00 that is tomorrow's first check.
        assertTrue(controller.getDelayToNextCheck() > 0);
    }

    @Test
    public void failedWeatherLoadKeepsTheCheckPendingAndNotifiesNothing() throws Exception {
        WeatherUpdateWorker.enqueue(context, ExistingWorkPolicy.REPLACE, 0);
        // No weather is cached in this test, and the unique work rain_check is expected to end
        // FAILED.
        TestWorkManager.awaitState("rain_check", WorkInfo.State.FAILED);
        // The pending flag is waited for rather than read at once.
        TestWorkManager.await(controller::isCheckPending);

        assertTrue(controller.isTimeForSecondCheck());
        assertTrue(WeatherFixture.notificationTitles(context).isEmpty());
        assertEquals(RainNotificationController.RETRY_DELAY_MS, controller.getDelayToNextCheck());
    }
}
