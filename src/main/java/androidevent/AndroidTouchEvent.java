package androidevent;

import android.view.MotionEvent;

import rs.lib.mp.pixi.TouchEvent;

/**
 * A GL touch event made from an Android MotionEvent (kept as nativeEvent) at a time in ms.
 */
public class AndroidTouchEvent extends TouchEvent {
    public AndroidTouchEvent(MotionEvent event, long time) {
        super(event, time, event.getActionMasked(), event.getX(), event.getY());
    }
}
