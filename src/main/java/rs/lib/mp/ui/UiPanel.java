package rs.lib.mp.ui;

/**
 * Stand-in for the GL UI panel (see rs.lib.mp.pixi.DisplayObject): wraps a layout box that holds
 * the panel's controls.
 */
public class UiPanel extends ControlWrapper {
    public UiPanel(LayoutBox content) {
        super(content);
    }

    @Override
    public LayoutBox getContent() {
        return (LayoutBox) super.getContent();
    }
}
