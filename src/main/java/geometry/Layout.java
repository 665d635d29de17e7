package geometry;

import rs.lib.mp.gl.ui.UiControl;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.Container;

/**
 * Lays out the visible children of a GL layout container (stand-in for the GL UI layouts, see
 * rs.lib.mp.pixi.DisplayObject). This base puts them in one row, left to right, gap apart, and
 * aligns each in the row's height: vertical align 0 top, 1 bottom, 2 centre. The container takes the
 * row's size. Subclasses place the children another way.
 */
public class Layout {
    protected int verticalAlign;
    protected float gap;

    public void setVerticalAlign(int verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public void apply(Container target) {
        float width = 0.0f;
        float height = 0.0f;
        for (DisplayObject child : target.getChildren()) {
            if (child.isVisible()) {
                validate(child);
                height = Math.max(height, child.getHeight());
            }
        }
        for (DisplayObject child : target.getChildren()) {
            if (!child.isVisible()) {
                continue;
            }
            if (width > 0.0f) {
                width += gap;
            }
            child.setX(width + child.getPivotX());
            child.setY(align(verticalAlign, height, child.getHeight()) + child.getPivotY());
            width += child.getWidth();
        }
        setSize(target, width, height);
    }

    /**
     * Where a child of the given size starts in a space: 0 start, 1 end, 2 centre.
     */
    protected static float align(int align, float space, float size) {
        if (align == 1) {
            return space - size;
        }
        if (align == 2) {
            return (space - size) / 2.0f;
        }
        return 0.0f;
    }

    protected static void validate(DisplayObject child) {
        if (child instanceof UiControl) {
            ((UiControl) child).validate();
        }
    }

    protected static void setSize(Container target, float width, float height) {
        if (target instanceof UiControl) {
            ((UiControl) target).setSizeInternal(width, height, false);
        }
    }
}
