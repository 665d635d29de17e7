package yo.tv;

import android.view.KeyEvent;
import android.view.View;

import kotlin.Unit;

/**
 * Forwards surface-view keys to TvFragment on the GL thread.
 */
class KeyListener implements View.OnKeyListener {
    final TvFragment fragment;

    KeyListener(final TvFragment tvFragment) {
        this.fragment = tvFragment;
    }


    /**
     * Static bridge used by KeyEventTask to reach the private handler.
     */
    public static Unit dispatchKey(final KeyListener listener, final KeyEvent event, final long timestamp) {
        return listener.handleKeyEvent(event, timestamp);
    }

    private Unit handleKeyEvent(final KeyEvent event, final long timestamp) {
        this.fragment.dispatchKeyEvent(event, timestamp);
        return null;
    }

    public boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        // The event is copied because it is handled later, on the GL thread.
        final KeyEvent copy = new KeyEvent(event);
        final long currentTimeMillis = System.currentTimeMillis();
        this.fragment.controller.getGlThread().post(new KeyEventTask(this, copy, currentTimeMillis));
        // Only DPAD_LEFT and BACK are reported as consumed, so the default back action
        // does not run. Every key is still posted to the GL thread.
        boolean defaultBehavior = keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_BACK;
        return defaultBehavior;
    }
}
