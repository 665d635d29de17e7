package rs.lib.mp.gl.display;

import android.view.MotionEvent;

import rs.lib.mp.event.EventListener;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.InteractionEvent;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.pixi.TouchEvent;

/**
 * Tells of taps on one display object (part of the GL stand-in, see rs.lib.mp.pixi.DisplayObject):
 * a touch the object's stage gets that goes down and then up on the object, while the object is
 * interactive, calls the callback. The object may join its stage after start.
 */
public class TapDetector {
    /**
     * Called on each tap.
     */
    public interface Callback {
        void handle(InteractionEvent event);
    }

    private DisplayObject target;
    private Callback callback;
    private Stage stage;
    private boolean down;

    private final EventListener<TouchEvent> touchListener = this::onTouch;
    private final EventListener<Object> addedListener = event -> listen(target.getStage());

    public void start(DisplayObject target, Callback callback) {
        this.target = target;
        this.callback = callback;
        target.getOnAddedToStage().add(addedListener);
        listen(target.getStage());
    }

    public void dispose() {
        if (target == null) {
            return;
        }
        target.getOnAddedToStage().remove(addedListener);
        listen(null);
        target = null;
        callback = null;
    }

    private void listen(Stage newStage) {
        if (stage == newStage) {
            return;
        }
        if (stage != null) {
            stage.onTouchEvent.remove(touchListener);
        }
        stage = newStage;
        down = false;
        if (stage != null) {
            stage.onTouchEvent.add(touchListener);
        }
    }

    private void onTouch(TouchEvent touch) {
        boolean hit = target.isInteractive() && target.hitTest(touch.x, touch.y);
        if (touch.action == MotionEvent.ACTION_DOWN) {
            down = hit;
        } else if (touch.action == MotionEvent.ACTION_UP || touch.action == MotionEvent.ACTION_CANCEL) {
            boolean tapped = down && hit && touch.action == MotionEvent.ACTION_UP;
            down = false;
            if (tapped) {
                callback.handle(new InteractionEvent(target, touch));
            }
        }
    }
}
