package rs.lib.mp.pixi;

/**
 * A touch on a display object, as tap detectors report it (part of the scene-graph stand-in, see
 * DisplayObject).
 */
public class InteractionEvent {
    public final DisplayObject target;
    public final TouchEvent touch;

    public InteractionEvent(DisplayObject target, TouchEvent touch) {
        this.target = target;
        this.touch = touch;
    }
}
