package rs.lib.mp.ui;

import geometry.Layout;

/**
 * Stand-in for the GL layout box (see rs.lib.mp.pixi.DisplayObject): a layout container used as
 * the content of panels and content buttons.
 */
public class LayoutBox extends LayoutContainer {
    public LayoutBox(Layout layout) {
        super(layout);
    }
}
