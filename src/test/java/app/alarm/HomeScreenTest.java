package app.alarm;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import yo.lib.mp.gl.landscape.core.LandscapeHost;
import yo.lib.mp.model.landscape.LandscapeInfo;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /** Once its GL surface exists the home fragment shows the landscape of "#home" on the stage. */
    @Test
    public void showsTheHomeLandscapeOnTheStage() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        HomeScreen home = new HomeScreen();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        LandscapeHost host = home.getEngine().getLandscapeHost();
        assertSame(host, home.getEngine().getRenderer().getStage().getChildByNameOrNull("landscapeHost"));
        assertTrue(LandscapeInfo.isNative(host.getLandscape().getId()));
        assertSame(host.getLandscape().getView().dob, host.getChildAt(0));
    }
}
