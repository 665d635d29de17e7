package landscape;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import americana.AmericanaStreetLife;
import app.landscape.Landscapes;
import loader.LandscapeLoader;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.Point;
import rs.lib.mp.pixi.Renderer;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.pixi.TouchEvent;
import rs.lib.mp.time.Moment;
import yo.lib.mp.gl.landscape.core.LandscapeHost;

/**
 * The Americana scene as the program shows it: its landscape id loaded by the real loader onto a
 * playing landscape host on a stage, with frames and taps on the stage.
 */
public class AmericanaScene {
    public final Moment moment = new Moment();
    public final Stage stage;
    public final LandscapeContext context;
    public final AmericanaLandscape landscape;
    public final AmericanaStreetLife streetLife;

    public AmericanaScene(long gmt) {
        moment.setTime(gmt);
        Renderer renderer = new Renderer();
        renderer.start(Stage::new);
        stage = renderer.getStage();
        stage.setSize(1200, 800);
        context = new LandscapeContext(renderer, moment, null);
        LandscapeHost host = new LandscapeHost(context);
        stage.addChild(host);
        host.setBounds(0, 0, 1200, 800);
        host.setPlay(true);
        Landscapes.Cache.load();
        new LandscapeLoader(host).loadLandscape("com.yowindow.americana");
        frames(50);
        landscape = (AmericanaLandscape) host.getLandscape();
        streetLife = (AmericanaStreetLife) landscape.getView().parts.children.get(2);
    }

    public void frames(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap on the stage just above the object's origin (a vehicle stands on it), then a frame. */
    public void tap(DisplayObject dob) {
        Point p = dob.localToGlobal(new Point(0, -5));
        stage.handleTouchEvent(new TouchEvent(null, 0, MotionEvent.ACTION_DOWN, p.x, p.y), 0);
        stage.handleTouchEvent(new TouchEvent(null, 0, MotionEvent.ACTION_UP, p.x, p.y), 0);
        frames(16);
    }
}
