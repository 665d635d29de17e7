package rs.lib.mp.gl.ui;

import rs.lib.mp.event.Signal;

/**
 * Stand-in for the swipe controller of a GL pager (see rs.lib.mp.pixi.DisplayObject): the page it
 * rests on (mode 0 or 1), the progress of a drag away from that page (0 at rest, negative while
 * dragged back) and the swipe state (0 at rest, 1 swiping). No drag reaches it under the host, so a
 * swipe is swipeTo: onStart, then the pager is on the page at once and onChange tells of it; the
 * state and the progress are back at rest by then.
 */
public class SwipeController {
    public final Signal<Object> onStart = new Signal<>();
    public final Signal<Object> onChange = new Signal<>();
    private int state;
    private int mode;
    private float progress;

    public int getState() {
        return state;
    }

    public int getMode() {
        return mode;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * How far the content is dragged down; no drag, so 0.
     */
    public float getOffsetY() {
        return 0.0f;
    }

    public void swipeTo(int page) {
        state = 1;
        onStart.dispatch(null);
        mode = page;
        progress = 0;
        state = 0;
        onChange.dispatch(null);
    }
}
