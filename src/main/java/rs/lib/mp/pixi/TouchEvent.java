package rs.lib.mp.pixi;

/**
 * Stand-in for the GL stage's touch event: the platform event it came from (nativeEvent), its
 * time in ms, the action (MotionEvent's masked action codes) and the position on the stage.
 */
public class TouchEvent {
    public final Object nativeEvent;
    public final long time;
    public final int action;
    public final float x;
    public final float y;

    public TouchEvent(Object nativeEvent, long time, int action, float x, float y) {
        this.nativeEvent = nativeEvent;
        this.time = time;
        this.action = action;
        this.x = x;
        this.y = y;
    }

    public Object getNativeEvent() {
        return nativeEvent;
    }
}
