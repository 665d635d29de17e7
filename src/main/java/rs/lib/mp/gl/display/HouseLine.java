package rs.lib.mp.gl.display;

import android.view.MotionEvent;

import rs.lib.mp.event.EventListener;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.Point;
import rs.lib.mp.pixi.Rectangle;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.pixi.TouchEvent;

/**
 * Tap listener of a display object: a touch that ends (ACTION_UP) on the stage inside the
 * object's hit rect, while the object is visible and interactive, is handed to the TapHandler.
 * attach needs the object to be on a stage already; dispose stops listening.
 */
public class HouseLine {
    public interface TapHandler {
        void handle(TouchEvent event);
    }

    private DisplayObject dob;
    private TapHandler handler;
    private Stage stage;

    private final EventListener<TouchEvent> onTouch = event -> {
        if (event.action != MotionEvent.ACTION_UP || !dob.isVisible() || !dob.isInteractive()) {
            return;
        }
        Rectangle r = dob.getHitRect();
        if (r == null) {
            return;
        }
        Point p = dob.globalToLocal(new Point(event.x, event.y), new Point());
        if (p.x >= r.getX() && p.x <= r.getX() + r.getWidth() && p.y >= r.getY() && p.y <= r.getY() + r.getHeight()) {
            handler.handle(event);
        }
    };

    public void attach(DisplayObject dob, TapHandler handler) {
        this.dob = dob;
        this.handler = handler;
        stage = dob.getStage();
        if (stage != null) {
            stage.onTouchEvent.add(onTouch);
        }
    }

    public void dispose() {
        if (stage != null) {
            stage.onTouchEvent.remove(onTouch);
            stage = null;
        }
    }
}
