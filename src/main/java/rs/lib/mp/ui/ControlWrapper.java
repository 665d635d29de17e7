package rs.lib.mp.ui;

import rs.lib.mp.gl.ui.UiControl;
import rs.lib.mp.pixi.DisplayObject;

/**
 * Stand-in for the GL control that wraps one content control and takes its size (see
 * rs.lib.mp.pixi.DisplayObject). doAdded runs when the wrapper joins a stage.
 */
public class ControlWrapper extends UiControl {
    private final UiControl content;

    public ControlWrapper(UiControl content) {
        this.content = content;
        addChild(content);
    }

    public DisplayObject getContent() {
        return content;
    }

    @Override
    protected void doStageAdded() {
        super.doStageAdded();
        doAdded();
    }

    protected void doAdded() {
    }

    @Override
    protected void doLayout() {
        content.validate();
        setSizeInternal(content.getWidth(), content.getHeight(), false);
    }
}
