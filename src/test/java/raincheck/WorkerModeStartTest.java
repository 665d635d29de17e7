package raincheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;

import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.worker.TestWorkManager;
import platform.DisplayUtils;
import yo.activity.MainActivity;
import yo.notification.WeatherFixture;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/** The app's start in worker mode: the rain check is enqueued as work and the temperature check is not. */
@RunWith(RobolectricTestRunner.class)
public class WorkerModeStartTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    private final TimeZone savedZone = TimeZone.getDefault();

    @After
    public void leaveWorkerMode() {
        DisplayUtils.workerMode = false;
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void workerModeStartEnqueuesTheRainCheckInsteadOfTheTemperatureCheck() throws Exception {
        DisplayUtils.workerMode = true;
        // In the silence hours no check is due, so the load waits for the next one.
        WeatherFixture.setLocalHour(3);
        TestWorkManager.init(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Waits.untilStarted(controller.get());

        // The weather load waits for its delay; the notification waits behind it.
        List<WorkInfo> rainCheck = TestWorkManager.unique("rain_check");
        assertEquals(2, rainCheck.size());
        assertTrue(rainCheck.stream().anyMatch(w -> w.getState() == WorkInfo.State.ENQUEUED));
        assertTrue(rainCheck.stream().anyMatch(w -> w.getState() == WorkInfo.State.BLOCKED));
        assertTrue(TestWorkManager.unique("temperature_change_check").stream().allMatch(w -> w.getState().isFinished()));
        controller.pause().stop().destroy();
        // The HUD's posted listener removals run before the next test's start.
        ShadowLooper.idleMainLooper();
    }
}
