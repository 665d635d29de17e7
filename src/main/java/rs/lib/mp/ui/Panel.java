package rs.lib.mp.ui;

import rs.lib.mp.gl.ui.UiControl;

/**
 * Stand-in for the GL panel (see rs.lib.mp.pixi.DisplayObject): a backdrop around one content
 * control; as nothing is drawn, it is the content's wrapper.
 */
public class Panel extends ControlWrapper {
    public Panel(UiControl content) {
        super(content);
    }
}
