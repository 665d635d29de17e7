package app.geometry;

import geometry.Layout;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;

/**
 * The rounded frame of a GL layout box (see geometry.Layout): the visible children in one row,
 * centred in its height, inside a padding of width on the left and right and height on the top
 * and bottom; the box takes the row's size plus the padding. radius and cornerStyle (which
 * corners are round) shape the frame's corners; nothing is drawn here, so they are only kept.
 */
public class RoundRect extends Layout {
    public float radius;
    public float width;
    public float height;
    public int cornerStyle;

    public RoundRect() {
        verticalAlign = 2;
    }

    @Override
    public void apply(Container target) {
        super.apply(target);
        for (DisplayObject child : target.getChildren()) {
            if (child.isVisible()) {
                child.setX(child.getX() + width);
                child.setY(child.getY() + height);
            }
        }
        setSize(target, target.getWidth() + 2.0f * width, target.getHeight() + 2.0f * height);
    }
}
