package app.geometry;

import java.util.ArrayList;

import rs.lib.mp.pixi.DisplayObject;

/**
 * Places objects in a list, top to bottom from the extents' x and y, spacing apart. The
 * alignment is a cell of a 3 by 3 grid numbered 1 to 9 row by row (5 is the centre); in a list
 * only its column counts: each object goes to the left, the middle or the right of the widest
 * one. The bounds of the placed objects are written into the given bounds and returned.
 */
public class ListPathTransformer implements PathTransformer {
    private float spacing;
    private int alignment = 1;

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    @Override
    public Bounds transform(ArrayList<DisplayObject> objects, Extents extents, Bounds bounds) {
        float width = 0.0f;
        for (DisplayObject object : objects) {
            width = Math.max(width, object.getWidth());
        }
        int column = (alignment - 1) % 3;
        float y = extents.y;
        for (int i = 0; i < objects.size(); i++) {
            DisplayObject object = objects.get(i);
            if (i > 0) {
                y += spacing;
            }
            float x = extents.x;
            if (column == 1) {
                x += (width - object.getWidth()) / 2.0f;
            } else if (column == 2) {
                x += width - object.getWidth();
            }
            object.setX(x + object.getPivotX());
            object.setY(y + object.getPivotY());
            y += object.getHeight();
        }
        bounds.left = extents.x;
        bounds.top = extents.y;
        bounds.right = extents.x + width;
        bounds.bottom = y;
        return bounds;
    }
}
