package geom;

import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.Rectangle;

/**
 * Makes the hit rect of a display object. DEFAULT gives the object's own bounds (0, 0, width,
 * height).
 */
public interface HitRectProvider {
    HitRectProvider DEFAULT = dob -> new Rectangle(0.0f, 0.0f, dob.getWidth(), dob.getHeight());

    Rectangle create(DisplayObject dob);
}
