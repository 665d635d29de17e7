package app.geometry;

import geometry.Layout;
import layout.VerticalLayout;
import rs.lib.mp.pixi.Container;

/**
 * A GL stack layout (see geometry.Layout): the visible children one after another, spacing apart.
 * Direction 2 stacks them in a row, left to right; any other direction in a column, top to bottom.
 * The container takes the stack's size.
 */
public class StackLayout extends Layout {
    private final VerticalLayout column = new VerticalLayout();
    private int direction;

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setSpacing(float spacing) {
        gap = spacing;
        column.setGap(spacing);
    }

    @Override
    public void apply(Container target) {
        if (direction == 2) {
            super.apply(target);
        } else {
            column.apply(target);
        }
    }
}
