package rs.lib.mp.pixi;

/**
 * Stand-in for the GL stage's pinch event: the touch, the focus point, the scale factor and the
 * phase (0 scaling, 1 began, 2 ended).
 */
public class ScaleEvent {
    public final TouchEvent touch;
    public final float focusX;
    public final float focusY;
    public final float scaleFactor;
    public final int phase;

    public ScaleEvent(TouchEvent touch, float focusX, float focusY, float scaleFactor, int phase) {
        this.touch = touch;
        this.focusX = focusX;
        this.focusY = focusY;
        this.scaleFactor = scaleFactor;
        this.phase = phase;
    }
}
