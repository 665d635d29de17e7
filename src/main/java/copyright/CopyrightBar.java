package copyright;

import rs.lib.mp.event.EventListener;
import rs.lib.mp.gl.ui.UiControl;
import rs.lib.mp.ui.LayoutContainer;
import text.TextLabel;

/**
 * A small text bar with the copyright line of what the screen shows. It adds itself to the screen
 * it is made for and stays at the screen's bottom left as the screen is resized. Its text is empty
 * until setText gives one.
 */
public class CopyrightBar extends UiControl {
    private final LayoutContainer screen;
    private final TextLabel label = new TextLabel(null);
    private final EventListener<Object> screenResizeListener = event -> place();

    public CopyrightBar(LayoutContainer screen) {
        this.screen = screen;
        name = "copyright";
        addChild(label);
        screen.addChild(this);
        screen.onResize.add(screenResizeListener);
        place();
    }

    public void setText(String text) {
        label.setText(text);
        setSizeInternal(label.getWidth(), label.getHeight(), false);
        place();
    }

    private void place() {
        setX(0.0f);
        setY(screen.getHeight() - getHeight());
    }

    @Override
    protected void doDispose() {
        screen.onResize.remove(screenResizeListener);
        super.doDispose();
    }
}
