package yo.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import rs.lib.mp.pixi.DisplayUtil;
import stubs.location.LocationServer;
import stubs.weather.WeatherServer;
import yo.app.R;
import yo.host.YoWindowApplication;
import yo.lib.mp.model.server.YoServer;
import yo.tv.TvActivity;
import yo.tv.TvFragment;
import yo.tv.TvRootFragment;

/**
 * Starts the TV screen under Robolectric: the stub weather and location servers on loopback, the
 * Application and the TV launcher activity (yo.tv.TvActivity), waits until its landscape is on
 * show, then prints the screen's view tree and the TV screen's GL display tree, and, with
 * -Dstart.png=path, writes the screen as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = YoWindowApplication.class, qualifiers = "w960dp-h540dp-television-xhdpi")
public class TvStartLauncher {

    @Test
    public void start() throws Exception {
        WeatherServer server = new WeatherServer();
        LocationServer locations = new LocationServer();
        try {
            YoServer.serverUrl = server.start();
            YoServer.locationServerUrl = locations.start();
            TvActivity activity = Robolectric.buildActivity(TvActivity.class).setup().get();
            Waits.until(() -> tvFragment(activity) != null && tvFragment(activity).getController() != null
                    && ((tvui.TvController) tvFragment(activity).getController()).isReady(), 30);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            System.out.println("TV screen:");
            StartLauncher.print(activity.findViewById(android.R.id.content), "  ");
            System.out.println("GL stage of the TV screen:");
            System.out.print(DisplayUtil.dumpTree(tvFragment(activity).getController().getRenderer().getStage()));
            String png = System.getProperty("start.png");
            if (png != null && !png.isEmpty()) {
                StartLauncher.writePng(activity.getWindow().getDecorView(), png);
                System.out.println("PNG written: " + png);
            }
        } finally {
            server.stop();
            locations.stop();
        }
    }

    private static TvFragment tvFragment(TvActivity activity) {
        TvRootFragment root = (TvRootFragment) activity.getSupportFragmentManager().findFragmentById(R.id.tv_root_fragment);
        return root == null ? null : root.getTvFragment();
    }
}
