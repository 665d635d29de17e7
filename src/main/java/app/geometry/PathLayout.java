package app.geometry;

import java.util.ArrayList;

import geometry.Layout;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;

/**
 * A GL layout (see geometry.Layout) in which a path transformer places the visible children from
 * 0,0; the container takes the size of the bounds the transformer gives.
 */
public class PathLayout extends Layout {
    private final PathTransformer transformer;

    public PathLayout(PathTransformer transformer) {
        this.transformer = transformer;
    }

    public PathTransformer getTransformer() {
        return transformer;
    }

    @Override
    public void apply(Container target) {
        ArrayList<DisplayObject> objects = new ArrayList<>();
        for (DisplayObject child : target.getChildren()) {
            if (child.isVisible()) {
                validate(child);
                objects.add(child);
            }
        }
        Bounds bounds = transformer.transform(objects, new Extents(), new Bounds());
        setSize(target, bounds.right, bounds.bottom);
    }
}
