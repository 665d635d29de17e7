package rs.lib.mp.ui;

import layout.HorizontalLayout;
import rs.lib.mp.pixi.Sprite;
import rs.lib.mp.pixi.SubTexture;
import text.TextLabel;

/**
 * Stand-in for the GL icon with a text label after it, in one row (see
 * rs.lib.mp.pixi.DisplayObject).
 */
public class IconLabel extends LayoutContainer {
    public final TextLabel txt;

    public IconLabel(SubTexture icon, TextLabel label) {
        super(new HorizontalLayout());
        this.txt = label;
        addChild(new Sprite(icon));
        addChild(label);
    }

    public void setGap(float gap) {
        ((HorizontalLayout) getLayout()).setGap(gap);
        invalidate();
    }
}
