/*
 * Sets up a separate weather cache directory holding three files of chosen ages, enqueues the
 * purge worker and waits until the oldest JSON file is gone. The files that remain show the rule:
 * a half-day-old JSON file and a two-day-old text file both survive.
 */
package yo.host.worker;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import app.worker.TestWorkManager;
import yo.lib.mp.model.weather.WeatherManager;

@RunWith(RobolectricTestRunner.class)
public class WeatherCachePurgeWorkerTest {
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    @Test
    public void purgeDeletesWeatherFilesNotWrittenForADay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestWorkManager.init(context);
        File dir = new File(context.getCacheDir(), "weather-test");
        // Points the shared cache at a test directory, so the purge touches only the files created
        // here.
        WeatherManager.getCache().setDirectory(dir);
        long now = System.currentTimeMillis();
        File old = file(dir, "old.json", now - 2 * DAY_MS);
        File fresh = file(dir, "fresh.json", now - DAY_MS / 2);
        File other = file(dir, "old.txt", now - 2 * DAY_MS);

        WeatherCachePurgeWorker.enqueue(context);
        TestWorkManager.await(() -> !old.exists());

        assertTrue(fresh.exists());
        assertTrue(other.exists());
    }

    /**
     * mkdirs runs before createNewFile because the directory does not exist on the first call; the
     * timestamp is set after creation, since creating the file stamps the current time.
     */
    private static File file(File dir, String name, long modified) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }
}
