package input;

import android.view.KeyEvent;

/**
 * Stand-in for the GL engine's key event: an Android key event as the GL stage gets it, with the
 * time (ms) it came.
 */
public class GlKeyEvent {
    public final KeyEvent nativeEvent;
    public final long timestamp;

    public GlKeyEvent(KeyEvent nativeEvent, long timestamp) {
        this.nativeEvent = nativeEvent;
        this.timestamp = timestamp;
    }
}
