package rs.lib.mp.pixi;

/**
 * A key press for the focused GL control (part of the scene-graph stand-in, see DisplayObject):
 * the Android key action, key code and repeat count; a handler sets consumed.
 */
public class RsKeyEvent {
    private final int action;
    private final int keyCode;
    private final int repeatCount;
    public boolean consumed;

    public RsKeyEvent(int action, int keyCode, int repeatCount) {
        this.action = action;
        this.keyCode = keyCode;
        this.repeatCount = repeatCount;
    }

    public int getAction() {
        return action;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public int getRepeatCount() {
        return repeatCount;
    }
}
