/*
 * Boots the app under Robolectric with native graphics on a 360×640dp xhdpi screen, so that the
 * screen can be drawn into a bitmap. The four stub servers start first because their URLs must be
 * set before the activity starts loading. After the start it prints the view tree, and the GL
 * stage too when the home screen is showing. The servers are stopped in finally even when a step
 * throws. print and writePng are package-visible so that TvStartLauncher can reuse them.
 */
package yo.start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import app.alarm.HomeScreen;
import rs.lib.mp.pixi.DisplayUtil;
import skymask.SkyMaskServer;
import stubs.comments.CommentsServer;
import stubs.location.LocationServer;
import stubs.sky.SkyServer;
import stubs.weather.WeatherServer;
import yo.activity.MainActivity;
import yo.host.YoWindowApplication;
import yo.lib.mp.model.server.YoServer;

/**
 * Starts the program under Robolectric: the stub weather, sky-detection, comments and location servers on loopback, the Application and
 * MainActivity, waits for the app's load, then prints the main screen's view tree (class, id,
 * visibility, text), then the home screen's GL display tree (names, texts, visibility), and, with -Dstart.png=path, writes the screen as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = YoWindowApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartLauncher {

    @Test
    public void start() throws Exception {
        WeatherServer server = new WeatherServer();
        SkyServer sky = new SkyServer();
        CommentsServer comments = new CommentsServer();
        LocationServer locations = new LocationServer();
        try {
            // Each start() returns the address that goes into the static URL field the app reads.
            YoServer.serverUrl = server.start();
            SkyMaskServer.url = sky.start();
            YoServer.commentsUrl = comments.start();
            YoServer.locationServerUrl = locations.start();
            // setup() takes the activity through create, start and resume.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waits for the app's load, so the printed tree shows the started screen and not a
            // splash.
            Waits.untilStarted(activity);
            View root = activity.findViewById(android.R.id.content);
            System.out.println("Main screen:");
            print(root, "  ");
            // Only the home screen has a GL stage to dump.
            if (activity.getCurrentFragment() instanceof HomeScreen) {
                // A frame or two, so the HUD is laid out.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                System.out.println("GL stage of the home screen:");
                System.out.print(DisplayUtil.dumpTree(((HomeScreen) activity.getCurrentFragment()).getEngine().getRenderer().getStage()));
            }
            String png = System.getProperty("start.png");
            // An empty property counts the same as an unset one.
            if (png != null && !png.isEmpty()) {
                writePng(activity.getWindow().getDecorView(), png);
                System.out.println("PNG written: " + png);
            }
        } finally {
            // Stopping the servers here keeps their sockets from outliving the run.
            server.stop();
            sky.stop();
            comments.stop();
            locations.stop();
        }
    }

    /**
     * Prints one line per view and adds two spaces of indent per level. Each line holds the class
     * name, then " #id" when the view has one, then " (gone)" or " (invisible)" when it is not
     * visible. A TextView also gets its text in quotes, as in TextView #title "Paris".
     */
    static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName turns the numeric id into its resource name, such as "title".
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        line.append(view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * A root that has not been laid out reports a width or height of 0, and then 1080×1920 pixels
     * is used instead.
     */
    static void writePng(View root, String path) throws IOException {
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills the bitmap white first, so areas the views leave transparent come out white.
        canvas.drawColor(0xffffffff);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
