/*
 * Checks that the app's resources load under Robolectric: app_name resolves to "Weather" through
 * the test application.
 */
package yo.app;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void resourcesLoad() {
        assertEquals("Weather", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
