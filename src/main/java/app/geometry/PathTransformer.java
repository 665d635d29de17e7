/*
 * Contract that derives Bounds from a list of display objects, extents and a Bounds argument.
 */
package app.geometry;

import java.util.ArrayList;

import rs.lib.mp.pixi.DisplayObject;

public interface PathTransformer {
   Bounds transform(ArrayList<DisplayObject> objects, Extents extents, Bounds bounds);
}
