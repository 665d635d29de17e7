package yo.lib.mp.gl.core;

import android.view.KeyEvent;

import java.util.List;

import input.GlKeyEvent;
import rs.lib.mp.event.Signal;
import rs.lib.mp.gl.ui.Button;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.Renderer;
import rs.lib.mp.pixi.RsKeyEvent;
import rs.lib.mp.pixi.Stage;

/**
 * Stand-in for the GL stage with key input (see rs.lib.mp.pixi.Stage): onKeyEvent hands a key to
 * the stage; onKey tells of it. The key goes to the focused button (Button.handleKeyEvent: Center
 * or Enter going down runs its action); a Left or Right going down that the button leaves moves
 * the focus to the focusable control before or after it in its parent (e.g. the TV top bar).
 * onKeyEvent answers whether the key was taken; with no button focused it never is, and the
 * caller's own key handling runs.
 */
public abstract class GlStage extends Stage {
    public final Signal<GlKeyEvent> onKey = new Signal<>();

    public GlStage(Renderer renderer) {
        super(renderer);
    }

    public boolean onKeyEvent(GlKeyEvent event, long timestamp) {
        onKey.dispatch(event);
        Button focused = findFocused(this);
        if (focused == null) {
            return false;
        }
        KeyEvent key = event.nativeEvent;
        RsKeyEvent rsEvent = new RsKeyEvent(key.getAction(), key.getKeyCode(), key.getRepeatCount());
        focused.handleKeyEvent(rsEvent);
        int code = key.getKeyCode();
        if (!rsEvent.consumed && key.getAction() == KeyEvent.ACTION_DOWN && (code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            return moveFocus(focused, code == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
        }
        return rsEvent.consumed;
    }

    private static Button findFocused(DisplayObject dob) {
        if (!dob.isVisible()) {
            return null;
        }
        if (dob instanceof Button && ((Button) dob).isFocused()) {
            return (Button) dob;
        }
        if (dob instanceof Container) {
            for (DisplayObject child : ((Container) dob).getChildren()) {
                Button found = findFocused(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Moves the focus step places along the parent's children, to the next focusable visible button. */
    private static boolean moveFocus(Button from, int step) {
        List<DisplayObject> row = from.parent.getChildren();
        for (int i = row.indexOf(from) + step; i >= 0 && i < row.size(); i += step) {
            DisplayObject next = row.get(i);
            if (next instanceof Button && ((Button) next).isFocusable() && next.isVisible()) {
                from.setFocused(false);
                ((Button) next).setFocused(true);
                return true;
            }
        }
        return false;
    }
}
