package rs.lib.mp.pixi;

import android.view.MotionEvent;

/**
 * A touch on a display object as it moves: began, moved or ended (part of the scene-graph
 * stand-in, see DisplayObject).
 */
public class RsMotionEvent {
    public final TouchEvent touch;

    public RsMotionEvent(TouchEvent touch) {
        this.touch = touch;
    }

    public boolean isTouchBegan() {
        return touch.action == MotionEvent.ACTION_DOWN;
    }

    public boolean isTouchMove() {
        return touch.action == MotionEvent.ACTION_MOVE;
    }

    public boolean isTouchEnd() {
        return touch.action == MotionEvent.ACTION_UP || touch.action == MotionEvent.ACTION_CANCEL;
    }
}
