package rs.lib.mp.ui;

import rs.lib.mp.event.Signal;
import rs.lib.mp.gl.ui.UiControl;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.Rectangle;
import text.TextLabel;

/**
 * Stand-in for a GL hint balloon pointing at a target (see rs.lib.mp.pixi.DisplayObject): a text
 * placed under the target's bounds. Once on a stage it closes by itself after its timeout, if one
 * is set; close() takes it off its parent and dispatches onClose once. closeReason tells how it
 * closed: 1 by its timeout, 2 by a close() call.
 */
public class Balloon extends UiControl {
    public final Signal<Object> onClose = new Signal<>();
    private final TextLabel label = new TextLabel(null);
    private DisplayObject target;
    private long timeout;
    private boolean closed;
    public int closeReason;

    public Balloon() {
        addChild(label);
    }

    public void setText(String text) {
        label.setText(text);
        invalidate();
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setTarget(DisplayObject target) {
        this.target = target;
    }

    /**
     * Takes the text's size.
     */
    public void prepare() {
        setSizeInternal(label.getWidth(), label.getHeight(), false);
    }

    /**
     * Places the balloon centred under the target's bounds.
     */
    public void setTargetBounds(Rectangle bounds) {
        setX(bounds.getX() + (bounds.getWidth() - getWidth()) / 2.0f);
        setY(bounds.getY() + bounds.getHeight());
    }

    @Override
    protected void doStageAdded() {
        super.doStageAdded();
        if (timeout > 0) {
            getThreadController().postDelayed(() -> {
                if (!closed) {
                    closeReason = 1;
                }
                close();
                return kotlin.Unit.INSTANCE;
            }, timeout);
        }
    }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (closeReason == 0) {
            closeReason = 2;
        }
        if (parent != null) {
            parent.removeChild(this);
        }
        onClose.dispatch(null);
    }

    @Override
    protected void doLayout() {
        prepare();
    }
}
