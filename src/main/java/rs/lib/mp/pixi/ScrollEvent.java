package rs.lib.mp.pixi;

/**
 * Stand-in for the GL stage's scroll (drag) event: the touch that began it, the current one and
 * the distance moved since the last scroll event.
 */
public class ScrollEvent {
    public final TouchEvent start;
    public final TouchEvent current;
    public final float distanceX;
    public final float distanceY;

    public ScrollEvent(TouchEvent start, TouchEvent current, float distanceX, float distanceY) {
        this.start = start;
        this.current = current;
        this.distanceX = distanceX;
        this.distanceY = distanceY;
    }
}
