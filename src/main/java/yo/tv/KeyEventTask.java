package yo.tv;

import android.view.KeyEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs on the GL thread: hands a copied remote-control key event and the time it came
 * (ms) to KeyListener.dispatchKey.
 */
final class KeyEventTask implements Function0<Unit> {
    private final KeyListener listener;
    private final KeyEvent event;
    private final long timestamp;

    KeyEventTask(KeyListener listener, KeyEvent event, long timestamp) {
        this.listener = listener;
        this.event = event;
        this.timestamp = timestamp;
    }

    @Override
    public Unit invoke() {
        return KeyListener.dispatchKey(this.listener, this.event, this.timestamp);
    }
}
