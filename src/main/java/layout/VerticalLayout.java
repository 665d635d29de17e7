package layout;

import geometry.Layout;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;

/**
 * A GL column layout (see geometry.Layout): visible children top to bottom, gap apart, at x 0. The
 * container takes the column's size.
 */
public class VerticalLayout extends Layout {
    public void setGap(float gap) {
        this.gap = gap;
    }

    @Override
    public void apply(Container target) {
        float width = 0.0f;
        float height = 0.0f;
        for (DisplayObject child : target.getChildren()) {
            if (!child.isVisible()) {
                continue;
            }
            validate(child);
            if (height > 0.0f) {
                height += gap;
            }
            child.setX(child.getPivotX());
            child.setY(height + child.getPivotY());
            height += child.getHeight();
            width = Math.max(width, child.getWidth());
        }
        setSize(target, width, height);
    }
}
